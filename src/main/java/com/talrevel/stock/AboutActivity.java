/*
 * Shows the app's About screen: version, company and contact details, disclaimer and privacy
 * links, sharing, rating and an update check. onCreate finds the views, attaches one shared click
 * listener and queues request 450; the reply fills messageInfo. It also starts an update check
 * whose result is posted to updateHandler. The handler sets isLatestVersion and the update tip,
 * and the update row's click reads that flag to choose which delayed message to post back. Several
 * clicks do nothing until messageInfo has loaded. The two confirm dialogs are built on first use
 * and then reused.
 */
package com.talrevel.stock;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LoginNewResponse;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UpdateSoftManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.VersionChecker;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.dialog.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：关于
 *
 */
public class AboutActivity extends SystemBasicShareActivity {


    private View myGoodLayout, disclaimerLayout,quoteDisclaimerLayout, privacyLayout, officialLayout, weChatLayout, phoneLayout,
            myShareLayout, userExperienceLayout, updateLayout;

    private TextView versionView, companyView, officialView, wechatView, phoneView;

    private String uxUrl;          // 体验计划链接

    /**
     * Counts taps on the icon row; every seventh tap shows build and device details. The count is
     * reset in onResume.
     */
    private int iconClickCount = 0;

    /**
     * Counts taps on the company text with the same seventh-tap rule; that tap opens a token input
     * dialog.
     */
    private int companyClickCount = 0;

    /**
     * Each dialog is built on its first click and reused afterwards.
     */
    private ConfirmDialogFragment officialDialog, wechatDialog;  //官网与公众号对话框

    public TextView tv_update_tips;     // 升级模块

    // 各入口的点击处理
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves all the rows and dispatches on the clicked view's id.
            switch (v.getId()) {
                case R.id.myGoodLayout:
                    try {
                        // Opens the store page for this package. If no app can handle the intent,
                        // a toast asks the user to rate the app in the store instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("market://details?id=com.talrevel.stock"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastTool.showToast("请去应用市场给个好评噢");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.disclaimerLayout: // 跳转免责声明页面
                    moveNextActivity(AboutWebActivity.class, null);
                    break;
                case R.id.quoteDisclaimerLayout: // 行情使用免责声明
                    // Needs the reply to request 450; until it arrives the click does nothing.
                    if (loginResponse != null) {
                        RequestManager2.openWebWithTitle(
                                loginResponse.getMessageInfo().getQuotedisclaimer(),
                                "行情使用免责声明"
                        );
                    }
                    break;
                case R.id.myShareLayout:
                    // Sharing uses the title, description and url from messageInfo, so the click
                    // is ignored until it has loaded.
                    if (messageInfo == null) {
                        return;
                    }
                    openShare(messageInfo.getNgwShareTitle(), messageInfo.getNgwShareDesc(), messageInfo.getNgwShareUrl(), ShareTypeEnum.MY_SHARE_71.getValue(), UserSessionManager.getUserId());
                    break;
                case R.id.UELayout: // 跳转用户体验计划页面
                    FundPageNavigator.openWebPage("用户体验计划", uxUrl);
                    break;
                case R.id.updateLayout:
                    // The tip shows a checking state. After 500 ms a worker thread posts -2
                    // (already latest) or 1 (open the update dialog) to updateHandler. Before the
                    // startup check answers, isLatestVersion is still false, so the click takes
                    // the download path, and case 1 opens nothing because updateData is null.
                    tv_update_tips.setText("检测中...");
                    if (isLatestVersion)
                        showLatestVersionDelayed();
                    else
                        startUpdateDownload();
                    break;
                case R.id.officialLayout: // 跳转官网
                    if (messageInfo == null) {
                        return;
                    }
                    if(officialDialog == null) {
                        showOfficialDialog();
                    }
                    officialDialog.showDialog(AboutActivity.this);
                    break;
                case R.id.weChatLayout: // 复制微信公众号

                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器：
                    // Copies the account name exactly as displayed, trimmed, and then shows the
                    // dialog explaining how to paste it.
                    ClipData mClipData = ClipData.newPlainText("text", wechatView.getText().toString().trim());//创建普通字符型ClipData
                    cm.setPrimaryClip(mClipData);//将ClipData内容放到系统剪贴板里
                    if (wechatDialog == null) {
                        showWechatDialog();
                    }
                    wechatDialog.showDialog(AboutActivity.this);
                    break;
                case R.id.privacyLayout: // 隐私协议
                    if (messageInfo == null) {
                        return;
                    }

                    // The privacy url comes from messageInfo and opens in WebActivity under a
                    // fixed title.
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setUrl(messageInfo.getNgwPrivateUrl());
                    activityRequestContext.setTitle("慧投隐私协议");
                    moveNextActivity(WebActivity.class, activityRequestContext);
                    break;
                case R.id.phoneLayout:      // 打电话
                    if (messageInfo == null) {
                        return;
                    }
                    // The same hotline value that updateViewData puts into phoneView.
                    String phoneNumber = messageInfo.getNgwHotline(); //电话号码
                    CommonUtils.callPhone(AboutActivity.this, phoneNumber);
                    break;
            }
        }
    };

    /**
     * 读取启动参数中的请求上下文
     */
    @Override
    public void getInitBundle() {
        // Without an intent or extras it returns early and leaves initRequest unchanged; otherwise
        // it reads the context stored under the key initRequest.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
    }

    /**
     * requestCode 为 1101 且结果成功时，提示发现新版本
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1101 with RESULT_OK changes the tip; any other result is ignored.
        if (requestCode == 1101 && resultCode == RESULT_OK) { // 判断返回
            tv_update_tips.setText("发现新版本");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("关于慧投");
        versionView = findViewById(R.id.tvVersion);
        // Prefixed with V, so a versionName of 3.2.1 shows as V3.2.1.
        versionView.setText("V" + AppEnvironment.versionName);
        myGoodLayout = findViewById(R.id.myGoodLayout);
        disclaimerLayout = findViewById(R.id.disclaimerLayout);
        quoteDisclaimerLayout = findViewById(R.id.quoteDisclaimerLayout);
        myShareLayout = findViewById(R.id.myShareLayout);
        userExperienceLayout = findViewById(R.id.UELayout);
        updateLayout = findViewById(R.id.updateLayout);
        tv_update_tips = findViewById(R.id.tv_update_tips);
        companyView = findViewById(R.id.comapny);
        officialView = findViewById(R.id.tv_official);
        wechatView = findViewById(R.id.tv_wechat);
        phoneView = findViewById(R.id.tv_phone);
        officialLayout = findViewById(R.id.officialLayout);
        weChatLayout = findViewById(R.id.weChatLayout);
        phoneLayout = findViewById(R.id.phoneLayout);
        privacyLayout = findViewById(R.id.privacyLayout);
        // These rows share clickListener; the icon row and the company text get their own
        // listeners below.
        officialLayout.setOnClickListener(clickListener);
        weChatLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        privacyLayout.setOnClickListener(clickListener);
        myGoodLayout.setOnClickListener(clickListener);
        disclaimerLayout.setOnClickListener(clickListener);
        quoteDisclaimerLayout.setOnClickListener(clickListener);
        myShareLayout.setOnClickListener(clickListener);
        userExperienceLayout.setOnClickListener(clickListener);
        updateLayout.setOnClickListener(clickListener);

        findViewById(R.id.iconLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconClickCount++;
                // Fires on taps 7, 14, 21 and so on, because the counter is not reset here. The
                // toast shows the channel, version code, density, screen height by width, and
                // build details.
                if (iconClickCount % 7 == 0) {
                    String message = "渠道名：" + AppEnvironment.channel + "\n" +
                            "版本号：" + AppEnvironment.versionCode + "\n" +
                            "分辨率密度：" + AppEnvironment.density + "\n" +
                            "分辨率：" + AppEnvironment.screenHeight + "*" + AppEnvironment.screenWidth + "\n" +
                            "打包时间：" + "2023/09/11 16:42:52" + "\n" +
                            "版本序列：" + "f7078fecb";
                    ToastTool.showCenterToast(message, 1);
                }
            }
        });


        findViewById(R.id.comapny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyClickCount++;
                // Every seventh tap opens a dialog with a text field. Confirming only shows a
                // toast saying the release build cannot simulate it, so the entered text is not
                // used.
                if (companyClickCount % 7 == 0) {
                    EditText input = new EditText(AboutActivity.this);
                    new AlertDialog.Builder(AboutActivity.this)
                            .setTitle("请输入测试userToken")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setView(input)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ToastTool.showToast("正式包无法模拟");
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
        // refreshData queues request 450; the update check runs separately and reports through
        // handleUpdateData.
        refreshData();
        UpdateSoftManager.checkUpdate(data -> {
            handleUpdateData(data);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaving the screen and coming back restarts both hidden tap counters.
        iconClickCount = 0;
        companyClickCount = 0;
    }

    /**
     * Set from the reply to request 450; the quote disclaimer click reads it.
     */
    LoginNewResponse loginResponse;

    @Override
    protected void refreshData() {
        requestAboutInfo();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.about);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Only request 450 is handled. An empty string or a failed parse returns early and keeps
        // the values the fields already had.
        if (requestID == 450) {
            if (CommonUtils.isEmptyString(resultStr)) {
                return;
            }
            loginResponse = CommonResolver.parse(resultStr, LoginNewResponse.class);
            if (loginResponse == null) {
                return;
            }
            // messageInfo becomes non-null here, which enables the share, official site, privacy
            // and phone clicks.
            messageInfo = loginResponse.getMessageInfo();
            uxUrl = messageInfo.getUxUrl();
            officialView.setText(messageInfo.getNgwWebsite());
            wechatView.setText(messageInfo.getNgwWechat());
            phoneView.setText(messageInfo.getNgwHotline());
            companyView.setText(messageInfo.getNgwCompany() + "\r\n" + messageInfo.getNgwCopyRight());
        }
    }

    private LoginNewResponse.MessageInfo messageInfo = null;
    /**
     * Set only by updateHandler: false until the check answers, true for no update, false when one
     * is found.
     */
    private boolean isLatestVersion;

    private void openWeChat() {
        Intent intent = new Intent();
        // Starts a fixed launcher component of another app's package in a new task.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    /**
     * 处理升级数据
     *
     * @param updateSoftData
     */
    private void handleUpdateData(UpdateSoftData updateSoftData) {
        // Compares the running versionName with the server's version. If an update is needed, the
        // details are kept for the dialog and message 0 is posted; otherwise -1 is posted.
        if (VersionChecker.isUpdateRequired(AppEnvironment.versionName, updateSoftData.getVersion())) {
            updateData = updateSoftData;
            updateContent = updateSoftData.getOuterCustomContent(); // 升级说明
            downloadUrl = updateSoftData.getDataStr();
            // A force upgrade means upgradestatus equals 3; any other status leaves it false.
            isForceUpgrade = 3 == updateSoftData.getUpgradestatus();

            // The tip is left to updateHandler instead of being changed here.
            Message message = new Message();
            message.what = 0;
            updateHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = -1;
            updateHandler.sendMessage(message);
        }
    }

    /**
     * 升级数据
     */
    private UpdateSoftData updateData;
    /**
     * 版本说明
     */
    private String updateContent;
    /**
     * 下载链接
     */
    private String downloadUrl;
    boolean isForceUpgrade;

    /**
     * 升级检测结果处理handler<br>
     */
    private final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 means a new version was found, -1 already latest from the startup check, 1
            // open the update dialog, -2 already latest after a manual check.
            switch (msg.what) {
                case 0:
                    isLatestVersion = false;
                    tv_update_tips.setText("发现新版本");
                    tv_update_tips.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // 有新的版本更新
                    if (updateData != null && VersionChecker.isUpdateRequired(AppEnvironment.versionName, updateData.getVersion())) {
                        UpdateSoftManager.openUpdateDialog(AboutActivity.this, updateContent, downloadUrl);
                    }
                    break;
                case -1:
                    isLatestVersion = true;
                    tv_update_tips.setText("已是最新版本");
                    // Null drawables clear any icon on the tip, so the latest-version state shows
                    // plain text.
                    tv_update_tips.setCompoundDrawables(null, null, null, null); // 移除图标
                    tv_update_tips.setVisibility(View.VISIBLE);
                    break;
                case -2:
                    // Same result as -1, but reached from the update row's click after the 500 ms
                    // delay.
                    isLatestVersion = true;
                    tv_update_tips.setText("已是最新版本");
                    tv_update_tips.setCompoundDrawables(null, null, null, null); // 移除图标
                    tv_update_tips.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void requestAboutInfo() {
        List<KeyValueData> keyValueDatas;
        keyValueDatas = new ArrayList<>();
        keyValueDatas.add(
                new KeyValueData("usertoken", UserSessionManager.getUserToken()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // This id matches the branch in updateViewData that parses the reply.
        activityRequestContext.setRequestID(450);
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        // Queued through the base activity's request cache, not sent directly.
        addRequestToRequestCache(activityRequestContext);
    }

    // 延时后弹出升级对话框
    private void startUpdateDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeps on a worker thread so the checking text stays up for about half a
                    // second, and leaves the UI work to the handler. If the sleep throws, the
                    // stack trace is printed and no message is sent.
                    Thread.sleep(500);
                    Message message = new Message();
                    message.what = 1;
                    updateHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 显示已为最新版本的提示
    private void showLatestVersionDelayed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same half-second delay, then posts -2 so the tip shows the latest-version
                    // text.
                    Thread.sleep(500);
                    Message message = new Message();
                    message.what = -2;
                    updateHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    //显示进入官网的对话框
    private void showOfficialDialog() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        // Stroke width and corner radius are given in dp and converted to pixels; at density 3, 1
        // dp becomes 3 px and 2 dp becomes 6 px.
        shape.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), Color.parseColor("#F93A3A"));
        shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        // The shape becomes the cancel button's background: white fill with a red border.
        officialDialog = ConfirmDialogFragment.newInstance("在浏览器中打开慧投官网？", "打开").setCancelBackground(shape);
        officialDialog
                .setCancelTextColor(Color.parseColor("#F93A3A"))
                .setTextSize(14)
                .setWidth((int) (ScreenUtil.getScreenWidth(AboutActivity.this) * 0.75))
                .cancelable(false)
                .setOnConfirmListener(() -> openWebsite());
    }

    //显示微信公众号已复制的对话框
    private void showWechatDialog() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), Color.parseColor("#F93A3A"));
        shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        // Same styling as the official-site dialog; confirming calls openWeChat.
        wechatDialog = ConfirmDialogFragment.newInstance("微信公众号已复制，点击微信【添加朋友】，选择【公众号】，粘贴后搜索即可关注慧投。", "立即关注").setCancelBackground(shape);
        wechatDialog
                .setCancelTextColor(Color.parseColor("#F93A3A"))
                .setTextSize(14)
                .setWidth((int) (ScreenUtil.getScreenWidth(AboutActivity.this) * 0.75))
                .cancelable(false)
                .setOnConfirmListener(() -> openWeChat());
    }

    //打开官方网站
    private void openWebsite() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://www." + messageInfo.getNgwWebsite());
        intent.setData(content_url);
        startActivity(intent);
    }
}
