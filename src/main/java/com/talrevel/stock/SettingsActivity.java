/*
 * Drives the settings screen. Every row shares one click listener that opens another screen or
 * sends a numbered request through RequestManager2. The cache size is read and cleared on worker
 * threads, and the result text goes through messageHandler so the TextView is updated on the main
 * thread. The night-mode checkbox and the floating-window switch save their state and apply it at
 * once. onResume queues request 88, whose reply fills mobile, warningType and logoutUrl for the
 * password and risk rows. The logout reply (request 62) clears session, trade, account and share
 * state, then closes the screen.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil;
import com.talrevel.stock.chatroom.window.LiveWindowManager;
import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.TradeGuidePrefs;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.event.SkinMode;
import com.talrevel.stock.fragment.agu.ATradePagerFragment;
import com.talrevel.stock.fragment.trade.TradeLogoutEvent;
import com.talrevel.stock.haitongtrade.HuaBaoManager;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;
import com.talrevel.stock.image.download.WebImageCache;
import com.talrevel.stock.tool.CacheCleaner;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.trade.TradeManager;
import com.talrevel.vassonicwrapper.EventReporter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import skin.support.SkinCompatManager;

public class SettingsActivity extends SystemBasicSubActivity {
    /**
     * mobile, warningType and logoutUrl are written only by the request 88 reply in
     * updateViewData, and they stay null until that reply is parsed; the password and
     * risk-preference rows pass them on as they are at tap time.
     */
    private String mobile;
    private String warningType;
    private String logoutUrl;
    /**
     * Created in the skin loader's onStart and dismissed in onSuccess; it holds the progress
     * dialog for the skin switch.
     */
    private AlertDialog skinDialog;

    private RelativeLayout quotePeriodLayout;
    private RelativeLayout personInfoLayout, alertSetLayout, clearDataLayout, pwUpdateLayout,
            aboutLayout, quitLayout, feedbackLayout, gradeLayout, riskSetLayout,
            guideLayout,contactLayout;


    private String userId, userName;
    private TextView cacheTextView;
    private SlipButton floatSlipButton;
    private CheckBox nightModeCheckBox;



    /**
     * Resets stored ids to an empty string and guide or dialog counters to 0, so the pop-ups and
     * guides keyed by them can appear again; the clear-data row calls it only on a test channel.
     */
    private void clearCachedPrefs() {
        SharedPreferencesManager.putStringPreference(SettingsActivity.this, "POP_BANNER_ID", "");
        SharedPreferencesManager.putStringPreference(SettingsActivity.this, "DK_DIALOG_ID", "");
        SharedPreferencesManager.putStringPreference(SettingsActivity.this, "PRIVATE_AGREEMENT_ID", "");
        SharedPreferencesManager.putStringPreference(SettingsActivity.this, "PRIVATE_AGREEMENT_ID", "");

        SharedPreferencesManager.putIntPreference(SettingsActivity.this,"STOCK_DETAILS_GUIDE_1",0);
        SharedPreferencesManager.putIntPreference(SettingsActivity.this,"STOCK_DETAILS_GUIDE_BUY",0);
        SharedPreferencesManager.putIntPreference(SettingsActivity.this,"NIUCHE_DIALOG",0);
        SharedPreferencesManager.putIntPreference(SettingsActivity.this,"MYSTOCK_TITLE_MOVE",0);
    }

    /**
     * Used after a successful logout so WebView pages stop sending the old session's cookies;
     * session cookies are removed first, then all remaining cookies.
     */
    private void clearCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * Runs on the worker thread started in onCreate and posts the size with what 0; if reading
     * fails, the exception is swallowed and the cache text keeps its layout value.
     */
    private void loadCacheSize() {
        try {
            sendCacheMessage(WebImageCache.getCacheSize(this), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 0: 缓存大小已读取, 1: 缓存已清除
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both codes lead to the same text update: 0 comes from loadCacheSize and 1 comes
            // after a clear, each carrying a string under the "cache" key.
            int flag = msg.what;
            switch (flag) {
                case 0:
                    updateCacheText(msg);
                    break;
                case 1:
                    updateCacheText(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void refreshData() {

    }
    /**
     * Shared by every settable row; the branch is chosen by the tapped view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.personInfo) {
                RequestManager2.openUserSettings(67,userId,true);
            } else if (id == R.id.alertSet) {
                // Logged-in users get the unified push settings screen, guests the plain one,
                // because login state decides which settings apply.
                if (UserSessionManager.isLogin()) {
                    moveNextActivity(PushSettingsUniteActivity.class, null);
                } else {
                    moveNextActivity(PushSettingActivity.class, null);
                }
            } else if (id == R.id.gexing) {
                moveNextActivity(GexingActivity.class, null);
            } else if (id == R.id.pwUpdate) {
                // Carries mobile and logoutUrl from the request 88 reply; if that reply has not
                // arrived yet, both are null.
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext(-1);
                mActivityRequestContext.setId(mobile);
                mActivityRequestContext.setUrl(logoutUrl);
                moveNextActivity(PwdManagerActivity.class, mActivityRequestContext);
            } else if (id == R.id.clearData) {
                // Stored ids and guide counters are reset only on a test channel; file, image and
                // web caches are cleared on every channel.
                if (ChannelManager.isTestChannel(SettingsActivity.this)) {
                    clearCachedPrefs();
                }
                // Deletion runs on a new thread so disk work does not block the UI. The text
                // changes to "0.0M" only when WebImageCache.clearCache returns true. An exception
                // from any earlier call skips the remaining steps, including
                // EventReporter.clearCache.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CacheCleaner.clearCacheFiles(SettingsActivity.this);
                            ImageLoader.getInstance().clearDiscCache();
                            ImageLoader.getInstance().clearMemoryCache();

                            if (WebImageCache.clearCache(SettingsActivity.this)) {
                                sendCacheMessage("0.0M", 1);
                            }
                            EventReporter.clearCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else if (id == R.id.about) {
                // initRequest comes from getInitBundle and is passed on unchanged, null if the
                // launching intent had no extras.
                moveNextActivity(AboutActivity.class, initRequest);
            } else if (id == R.id.quitBtn) {
                // Does not log out here: it only sends request 62, and the session is cleared in
                // updateViewData when a successful reply arrives.
                RequestManager2.requestUpdateSlogan(62, -1, "");
            } else if (id == R.id.userLayout) {
                // userId is set only when the user is logged in at onCreate or onResume, so this
                // tap does nothing for a user who has not logged in.
                if (CommonUtils.isEmpty(userId)) {
                    return;
                }

                RequestManager2.openPersonPageOrLive(50,userId,userName,true);
            } else if (id == R.id.gradeBtn) {
                try {
                    // Opens the app's store page; if no app handles the market URI, startActivity
                    // throws and the catch turns the tap into a no-op.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=com.talrevel.stock"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (id == R.id.riskSet) {

                // The risk screen receives warningType from the request 88 reply as its operate
                // value, with type 2 and a fixed title.
                ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                mActivityRequestContext.setRequestID(-1);
                mActivityRequestContext.setContent("交易风险偏好");
                mActivityRequestContext.setType(2);
                mActivityRequestContext.setOperate(warningType);
                moveNextActivity(AccountOpenActivity.class, mActivityRequestContext);
            } else if (id == R.id.guideBtn) {
                moveNextActivity(NewbieGuideActivity.class,false);
            } else if (id == R.id.quotePeriod) {
                moveNextActivity(QuotePeriodActivity.class, null);
            } else if (id == R.id.contact) {
                moveNextActivity(ContactUsActivity.class, null);
            } else if (id == R.id.feedbackBtn) {
                // When toLoginPage returns true the tap ends here, so the feedback conversation
                // opens only when it returns false.
                if(UserSessionManager.toLoginPage(SettingsActivity.this,1)) {
                    return;
                }
                RequestManager2.openTalkRecordDefault(1,"97", "意见反馈", true);
            }
        }
    };


    /**
     * Wraps the text under the "cache" key that updateCacheText reads. Callers run on worker
     * threads, and sending through messageHandler delivers the update on the thread that created
     * it, the main thread.
     */
    private void sendCacheMessage(String data, int what) {
        Bundle b = new Bundle();
        b.putString("cache", data);
        Message msg = new Message();
        msg.what = what;
        msg.setData(b);
        messageHandler.sendMessage(msg);
    }


    @Override
    public void getInitBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        initRequest = (ActivityRequestContext) bundle
                .getSerializable("initRequest");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("设置");
        // userId and userName are set here only for a logged-in user; onResume sets them again
        // each time the screen returns.
        if (UserSessionManager.isLogin()) {
            userId = UserSessionManager.getUserId();
            userName = UserSessionManager.getUserName();
        }
        quotePeriodLayout = (RelativeLayout) findViewById(R.id.quotePeriod);

        personInfoLayout = (RelativeLayout) findViewById(R.id.personInfo);
        alertSetLayout = (RelativeLayout) findViewById(R.id.alertSet);
        pwUpdateLayout = (RelativeLayout) findViewById(R.id.pwUpdate);
        clearDataLayout = (RelativeLayout) findViewById(R.id.clearData);
        aboutLayout = (RelativeLayout) findViewById(R.id.about);
        quitLayout = (RelativeLayout) findViewById(R.id.quitBtn);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackBtn);
        gradeLayout = (RelativeLayout) findViewById(R.id.gradeBtn);
        riskSetLayout = (RelativeLayout) findViewById(R.id.riskSet);
        guideLayout = (RelativeLayout) findViewById(R.id.guideBtn);
        contactLayout = (RelativeLayout) findViewById(R.id.contact);
        // riskTextView is declared near the end of the class; it is bound here and its text comes
        // from the request 88 reply.
        riskTextView = (TextView) findViewById(R.id.riskText);
        findViewById(R.id.gexing).setOnClickListener(clickListener);
        personInfoLayout.setOnClickListener(clickListener);
        alertSetLayout.setOnClickListener(clickListener);
        pwUpdateLayout.setOnClickListener(clickListener);
        clearDataLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        quitLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);

        gradeLayout.setOnClickListener(clickListener);
        riskSetLayout.setOnClickListener(clickListener);
        guideLayout.setOnClickListener(clickListener);
        quotePeriodLayout.setOnClickListener(clickListener);
        contactLayout.setOnClickListener(clickListener);
        cacheTextView = (TextView) findViewById(R.id.cacheText);

        floatSlipButton = (SlipButton) findViewById(R.id.floatBtn);

        nightModeCheckBox = (CheckBox) findViewById(R.id.cbNightMode);


        // The cache size is read off the main thread, and the result comes back through the
        // handler with what 0.
        new Thread(() -> {
            loadCacheSize();
        }).start();

        // The switch starts from the stored floating-window flag.
        floatSlipButton.setCheck(LiveWindowManager.isFloatWindowEnabled(this));

        // Skin state 0 means the default theme; any other stored value shows night mode as
        // checked.
        if (SharedPreferencesManager.getSkinState(this) == 0) {
            nightModeCheckBox.setChecked(false);
        } else {
            nightModeCheckBox.setChecked(true);
        }


        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not reload the skin.
        nightModeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            toggleSkin(buttonView, isChecked);
        });

        // Turning the switch on saves the flag and, without overlay permission, asks the user to
        // grant it; turning it off also closes every open floating window.
        floatSlipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean CheckState) {
                LiveWindowManager.setFloatEnabled(SettingsActivity.this, CheckState);
                // 开启小窗但没有悬浮窗权限时提示去授权
                if (CheckState && !OverlayPermissionUtil.checkPermission(SettingsActivity.this)) {
                    LiveWindowManager.setFloatEnabled(SettingsActivity.this, true);
                    showNoticeDialog();
                }
                if (!CheckState) {
                    LiveWindowManager.closeAllWindows(SettingsActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so logging in or out elsewhere updates the rows.
        // Guests lose the personal, password, risk and quit rows. For logged-in users, the risk
        // row's visibility waits for openState in the request 88 reply.
        if (!UserSessionManager.isLogin()) {
            personInfoLayout.setVisibility(View.GONE);
            pwUpdateLayout.setVisibility(View.GONE);
            riskSetLayout.setVisibility(View.GONE);
            quitLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
        } else {
            userId = UserSessionManager.getUserId();
            userName = UserSessionManager.getUserName();
            personInfoLayout.setVisibility(View.VISIBLE);
            pwUpdateLayout.setVisibility(View.VISIBLE);
            quitLayout.setVisibility(View.VISIBLE);

            try {
                // Request 88 carries the user id; its reply supplies warningType, openState,
                // mobile and logoutUrl. A failure while queuing it is swallowed, leaving those
                // fields as they were.
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setRequestID(88);
                activityRequestContext.setUserId(userId);
                addRequestToRequestCache(activityRequestContext);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.settings);
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap; its single button dismisses it and
     * starts the overlay permission request.
     */
    public void showNoticeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("直播小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受！")
                .setNegativeButton("开启", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        OverlayPermissionUtil.requestPermission(SettingsActivity.this);
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * The mode is saved before the skin loads, so the stored state reflects the checkbox even
     * while loading is still in progress. The status bar is styled again, and a SkinMode event
     * with the new mode is posted to EventBus subscribers.
     */
    private void toggleSkin(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            MyApplication.SKIN_MODE = 1;
            SharedPreferencesManager.setSkinState(SettingsActivity.this, 1);

            SkinCompatManager.getInstance().loadSkin("niuguskin.skin", new SkinCompatManager.SkinLoaderListener() {
                @Override
                public void onStart() {
                    skinDialog = new AlertDialog.Builder(SettingsActivity.this)
                            .setMessage("正在切换皮肤").create();
                    skinDialog.show();
                }

                @Override
                public void onSuccess() {
                    if (skinDialog != null) {
                        skinDialog.dismiss();
                    }
                }

                @Override
                public void onFailed(String error) {

                }
            }, 0);
        } else {
            MyApplication.SKIN_MODE = 0;
            SharedPreferencesManager.setSkinState(SettingsActivity.this, 0);
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }

        translatedStatusBar();
        EventBus.getDefault().post(new SkinMode(MyApplication.SKIN_MODE));
    }

    /**
     * Handles replies by request id: 88 fills account fields and the risk row, 62 finishes or
     * reports logout, and 66 has no handling here.
     */
    @Override
    protected void updateViewData(int requestID,String result) {
        super.updateViewData(requestID,result);
        if (requestID == 66) {

        } else if (requestID == 88) {
            // An empty reply is ignored. getString throws if a key is missing, and the catch stops
            // parsing: fields set before the missing key keep their new values. For example,
            // without logoutUrl, warningType and mobile are updated but the risk text is not.
            if (CommonUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject mJSONObject = new JSONObject(result);
                warningType = mJSONObject.getString("warningType");
                String openState = mJSONObject.getString("openState");
                mobile = mJSONObject.getString("mobile");
                logoutUrl = mJSONObject.getString("logoutUrl");
                // "0" shows 低; any other warningType shows 高.
                if (warningType.equals("0")) {
                    riskTextView.setText("低");
                } else {
                    riskTextView.setText("高");
                }

                // openState "0" hides the risk-preference row; any other value shows it.
                if (!"0".equals(openState)) {
                    riskSetLayout.setVisibility(View.VISIBLE);
                } else {
                    riskSetLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(requestID==62){
            // A reply that cannot be parsed shows a retry toast; result "1" means success, and any
            // other result shows the server's message.
            UserData userData=UserResolver.parseUserAuth(result);
            if(userData==null) {
                ToastTool.showToast("退出失败,请重试");
                return;
            }
            String resultCode=userData.getResult();
            if(resultCode!=null&&"1".equals(resultCode)) {
                //退出登录，清除用户信息
                ToastTool.showToast(userData.getMessage());
                // Teardown goes through the user session, the three trade logouts, cached account
                // and currency data, broker type, WebView cookies, certificates, guides, the
                // security component and share authorizations, and then finishes the screen.
                UserSessionManager.logout(SettingsActivity.this);
                TradeManager.logoutNormalTrade();
                TradeManager.logoutDfTrade();
                TradeManager.logoutTSystem();
                UserSessionManager.loginSource = "";
                ChartTypeManager.footerIndexes = new int[0];
                // Posted sticky so subscribers that register after this point still receive the
                // logout.
                EventBus.getDefault().postSticky(new TradeLogoutEvent());
                // 清空自动开账信息缓存
                MyApplication.getInstance().userOpenAccountInfo = null;

                ForeignTradeManager.resetTradeCurrency(this);
                TjzAccountPrefs.setTjzAccountData(null);
                StockUtils.reset();
                TjzAccountPrefs.setTjzLogin(false);

                // Broker type is forced to -1 here and again when the open-status check starts and
                // finishes, so that check ends with the same value.
                UserSessionManager.setBrokerType(-1, true);

                RequestManager2.checkOpenStatusWithListener(new OpenAccountCallback() {
                    @Override
                    public void onStart() {
                        UserSessionManager.setBrokerType(-1, true);
                    }

                    @Override
                    public void onFinish() {
                        UserSessionManager.setBrokerType(-1, true);
                    }

                    @Override
                    public void onDataLoaded(OpenAccountBaseData data) {
                        OpenAccountCallbackHelper.notifyDataLoaded(this, data);
                    }

                    @Override
                    public void onFailed() {
                        OpenAccountCallbackHelper.notifyFinish(this);
                    }
                });

                ATradePagerFragment.clearBrokerLoginStates();
                clearCookies();

                TradePzLoginManager.tradeCert=null;
                ForeignTradeManager.reset();
                ChatRoomManager.autoLoginIfNeeded();

                // 重置引导
                TradeGuidePrefs.setLastSimulateType(this, 0);
                TradeGuidePrefs.setLastTradeType(this, 0);
                TradeGuidePrefs.setLocalBrokerType(this, 0);
                RequestManager2.checkOpenStatusDefault();
                HBSecurityComponent.getInstance().exit(this);
                HuaBaoManager.HuabaoKey = "";
                // 清除授权
                try {
                    // Each platform's stored authorization is removed without a listener; an
                    // exception here is caught so finish still runs.
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null);
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes settings once logout is complete; on failure the screen stays open.
                finish();
            }else {
                ToastTool.showToast(userData.getMessage());
            }
        }

    }

    private TextView riskTextView;

    /**
     * Strips "M" and parses the rest as an integer: "25M" gives 25, at least 20, so dark text;
     * "5M" gives the lighter grey. A value that is not an integer, such as "0.0M" (parsed as
     * "0.0"), throws and is caught, so the colour stays as it was. The text is set in every case.
     */
    private void updateCacheText(Message msg) {
        String value = msg.getData().getString("cache");

        try {
            Integer cacheNum = Integer.valueOf(value.replaceAll("M", ""));
            if (cacheNum >= 20) {
                cacheTextView.setTextColor(Color.parseColor("#333333"));
            } else {
                cacheTextView.setTextColor(Color.parseColor("#999999"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cacheTextView.setText(value);

    }

}
