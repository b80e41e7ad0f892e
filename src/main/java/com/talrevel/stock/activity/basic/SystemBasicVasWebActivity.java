/*
 * Base screen for the app's H5 pages. A subclass supplies the address through setUrl, and
 * setLayout decorates it with channel, version and pack-type parameters before the cache helper
 * tries to serve it. The page's JavaScript reaches native code through this object, which is
 * registered as "android". Those calls arrive on a WebView background thread, so calls that touch
 * views either post numbered messages to handler or use runOnUiThread, and results go back to the
 * page as "javascript:" calls. Results from other screens come back through onActivityResult,
 * updateViewData, the payment broadcast receiver, the messaging observer and the login event.
 * State such as closeState, the pending file-chooser callbacks and the share texts is shared
 * between the bridge methods, the back handling and the UI.
 */
package com.talrevel.stock.activity.basic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hz.hkus.quotes.activity.MarketOfHKFragmentActivity;
import com.hz.hkus.quotes.activity.MarketOfUSFragmentActivity;
import com.hz.hkus.util.PermissionUtils;
import com.hz.hkus.video.RecordVideoTJZOpenActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.BbsActivity2;
import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.ForeignPortfolioActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NiuBaoPayActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeForeignFirstBuyActivity;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.TradeVirtualActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.quant.quantproduct.CloseOrderFundingActivity;
import com.talrevel.stock.activity.quant.quantproduct.DabanxianfengActivity;
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity;
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity;
import com.talrevel.stock.activity.quant.quantproduct.MarginFinancingActivity;
import com.talrevel.stock.activity.quant.quantproduct.NorthFlowMoneyActivity;
import com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.AskStockActivity;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.ForceLogoutData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultCallBackData;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RedPacketsNavigator;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.SubscribeResolver;
import com.talrevel.stock.fragment.daytrade.MarketDayTradeActivity;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.mine.activity.ApplyForAfterSaleActivity;
import com.talrevel.stock.mystock.MystockReportListActivity;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.strade.base.util.StatusBarUtil;
import com.talrevel.stock.strategy.rank.PaySuccessActivity;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DeviceUtils;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.topic.TopicLinkHandler;
import com.talrevel.stock.ui.component.DownPDFDialog;
import com.talrevel.stock.ui.component.ImagePathResolver;
import com.talrevel.stock.util.DkJumpHelper;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.ShareHelper;
import com.talrevel.stock.util.DownloadUtils;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.event.EmptyTypeFive;
import com.talrevel.vassonicwrapper.WebCacheHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 基础webview显示页
 */
public abstract class SystemBasicVasWebActivity extends SystemBasicShareActivity {
    /**
     * Public codes for the video recording flow; startRecordVideo passes
     * RECORD_VIDEO_TJZ_RESULT_CODE to RecordVideoTJZOpenActivity.
     */
    public static final int RECORD_VIDEO_TJZ_REQUEST_CODE = 2200;
    public static final int RECORD_VIDEO_TJZ_RESULT_CODE = 2100;
    /**
     * Messages for the retry dialogs shown when camera or storage permission is refused once; the
     * *_SETTING_TEXT fields further down cover permanent refusal.
     */
    private static final String PERMISSON_DENIED_ONCE = "股友通需要使用相机权限，以保证更换拍照功能的正常运行。";
    private static final String STORAGE_PERMISSON_DENIED_ONCE = "股友通需要使用存储权限，以保证存储文件功能的正常运行。";
    /**
     * Request codes for the gallery picker and the camera. onActivityResult handles both the same
     * way, except that only a camera source file is queued for deletion.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Request code for the course detail screen; its result is forwarded to the page as
     * courseStateCallback(courseID, payType).
     */
    private static final int REQUEST_CODE_TO_COURSE_DETAIL = 1100;
    /**
     * url holds the page address after getUrl has decorated it, and starts as an empty string
     * rather than null. The share fields are filled by the initShare, showShareTag and
     * startInviteFriend bridges and read by the share buttons.
     */
    protected String url = "", shareTitle, shareContent, shareUrl, shareIcon;
    protected ProgressBar progressBar;
    protected WebView webView;
    /**
     * Set by onPageFinished when a payment center page finishes loading; goBackNative reads it and
     * clears it.
     */
    boolean isOpenPayBank; // 是否有打开付款中心，付款中心有无响应的跳转
    /**
     * Set when handler message 16 opens the trade password setup screen.
     */
    boolean isToSetTradePwdPage;

    //提供给h5 分享标题图标
    protected int shareType;
    /**
     * Broker chosen by toOpenOneAccount. It is kept so that onActivityResult can resume account
     * opening when a screen returns result code 4.
     */
    private BrokerData openBrokerData;
    private RelativeLayout shareLayout;
    private ImageView shareImg;
    private RelativeLayout webLayout, inviteLayout;
    private TextView wxBtn, msgBtn, weiboBtn, qqBtn, cancelBtn;
    private RelativeLayout closePageBtn;//关闭页面按钮
    private View errorLayout;//错误提示界面
    private TextView logText;
    /**
     * Pending WebView upload callbacks: mUploadMessage for the pre-5.0 chooser (one Uri) and
     * mUploadMessage2 for the 5.0+ chooser (a Uri array). Each chooser hook fills only its own
     * field, and cancelShowSelectPic answers both with null and clears them.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage2;
    private RelativeLayout selectPicLayout;
    private TextView cameraBtn, choosePhotoBtn, cancelChoose;
    /**
     * Local files created for uploads, both camera originals and compressed copies;
     * uploadImageFinished deletes them and empties the list.
     */
    private List<String> localImgPathList;
    /**
     * Intent used to launch the camera or the gallery. It is kept because
     * CommonUtils.getPickedImagePath needs it, together with the result Intent, to locate the
     * image.
     */
    private Intent mSourceIntent;
    /**
     * Set by toStockSecuritiesLogin and matched against the broker list in updateViewData for
     * request 257.
     */
    private String brokerID;//选择开户,获取券商配置参数
    /**
     * Query text "s=channel&version=versionName&packtype=appType" that getUrl appends; it is built
     * once in setLayout from AppEnvironment.
     */
    private String paramStr;
    /**
     * Invitation address; startInviteFriend replaces it.
     */
    private String appUrl = "http://www.invite-app.example/app_invitation.aspx";
    protected boolean refresh = true;
    /**
     * Back behaviour flag from the page. When it is 1, goBackNative finishes the screen instead of
     * walking the WebView history. It starts at -1 and is set by setCloseSate and by
     * initRefresh(1).
     */
    private int closeState = -1;
    /**
     * Whether the title-bar close button is shown. initClose updates it, and goBackNative applies
     * it again on each history step.
     */
    private boolean showCloseBoo = true;
    /**
     * Set by initRefresh; 1 makes onResume reload the page with a fresh token when the user is
     * logged in.
     */
    protected int refreshState = 0;
    /**
     * Set by loadKaihuInTrade. The next onPause opens the foreign trade page once and clears it.
     */
    private boolean isForeignKaihu = false;//是否是海外开户
    /**
     * Last requested visibility of the skip button; it is kept when skipTest gets a value other
     * than 0 or 1.
     */
    private boolean showSkipBoo = true;
    /**
     * Image decoded by showShareTag. The title share button shares it as an image while the
     * showShareTag marker view is visible.
     */
    private Bitmap shareH5Bitmap;
    private ImageView showShareTag;
    /**
     * Payment center prefixes. onPageFinished uses them to set isOpenPayBank, and
     * shouldOverrideUrlLoading lets them load in place even when their host differs from the
     * page's host.
     */
    String URL1 = "https://www.pa-sys.com/v2/payment";//付款中心url
    String URL2 = "https://www2.pa-sys.com/v2/payment";

    /**
     * While true, mCustomNotificationObserver acts on forced-logout notifications; only
     * onQuShiWenYingLogin sets it.
     */
    private boolean isLoginQuShiWenYingVipCourse = false;//是否从趋势文盈的会员课程登录
    /**
     * Set by the isStrategyRankCourse bridge. A successful course payment then opens the strategy
     * rank pay success screen instead of calling coursePaymentCallBack.
     */
    private boolean isStrategyRankCourse = false;

    //vasSonic
    private WebCacheHelper mVasSonic = new WebCacheHelper();
    /**
     * startTime is taken in onCreate. Handler code 5 fills duration once, while it is still 0, and
     * prints both values to logText.
     */
    private long startTime = 0;//开始日志时间
    private long duration = 0;//持续时间
    /**
     * Set by either onReceivedError overload. While it is true, the page callbacks do not hide the
     * error view; clicking the error view clears it before reloading.
     */
    private boolean isReceiveError = false;//当请求错误时
    /**
     * Receives the "course_wxpay_result" broadcast; it is registered in onCreate and unregistered
     * in onDestroy.
     */
    PayResultReceiver mBroadcastReceiver;
    /**
     * Shown when the permission has been refused permanently; the dialog's confirm button opens
     * the app's permission settings.
     */
    private final String CAMERA_PERMISSION_SETTING_TEXT = "请在【设置-应用-股友通-权限管理】中开启相机权限，开通后你可以使用拍照、更换头像等功能";
    private final String STORAGE_PERMISSION_SETTING_TEXT = "请在【设置-应用-股友通-权限管理】中开启存储权限，开通后你可以使用读取与写入文件等功能";
    /**
     * Handler code for the search button, kept apart from the small numeric codes used elsewhere;
     * the visibility choice travels in arg1.
     */
    private final int MESSAGE_TYPE_SEARCH = 999;


    /**
     * 设置url
     */
    @Override
    protected void setLayout() {
        //开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // paramStr has to exist before setUrl runs, because getUrl, reached through updateUrl,
        // appends it to the address.
        paramStr = "s=" + AppEnvironment.channel + "&version=" + AppEnvironment.versionName + "&packtype=" + AppEnvironment.appType;
        setUrl();

        // url 带有小程序跳转参数时直接跳转并关闭页面
        try {
            // When the start address carries fromtype, bannerId or wechatPath, DkJumpHelper may
            // send the user to another destination; if launchIfDk returns true, the screen
            // finishes. Parse errors are caught, so a malformed address still goes on to load.
            Uri uri = Uri.parse(url);
            String isOpenBroker = uri.getQueryParameter("fromtype");
            String bannerId = uri.getQueryParameter("bannerId");
            String wechatPath = uri.getQueryParameter("wechatPath");
            boolean isJump = !(TextUtils.isEmpty(isOpenBroker) && TextUtils.isEmpty(bannerId) && TextUtils.isEmpty(wechatPath));
            if (isJump && DkJumpHelper.DkJumpCompanion.launchIfDk(SystemBasicVasWebActivity.this, isOpenBroker, bannerId, wechatPath)) {
                // finish() does not end this method, so the cache preparation and the content view
                // below still run before the activity closes.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // VasSonic准备缓存
        mVasSonic.prepareCache(this, url);
        // initWebView and initViews later look up their views (webView, selectPicLayout, the share
        // and picker buttons) in this layout.
        setContentView(R.layout.webview_reuse);
    }

    /**
     * Downloads a PDF through DownPDFDialog once the permission request is granted. On success it
     * posts handler code 12 with {"didDownload":"1"}, which calls pdfDownloadSuccess in the page;
     * switchPdfName returns the same JSON for a file that is already there. An empty filePath does
     * nothing, and a denial only shows a toast.
     */
    private void gspeedPdf(String filePath, String fileName, String title) {
        try {
            if (!CommonUtils.isEmptyString(filePath)) {
                PermissionUtils.getInstance().requestPermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (CommonUtils.isEmptyString(filePath)) {
                            return;
                        }
                        DownPDFDialog downPDFDialog = new DownPDFDialog(SystemBasicVasWebActivity.this, filePath, fileName);
                        downPDFDialog.setProgressText(String.format("%s下载中，请稍等", title));
                        downPDFDialog.setSuccessListener(new DownPDFDialog.DownSuccessListener() {
                            @Override
                            public void onSuccess() {
                                Message msg = new Message();
                                msg.what = 12;
                                msg.obj = "{\"didDownload\":\"1\"}";
                                handler.sendMessage(msg);
                            }
                        });
                        downPDFDialog.show();
                    }

                    @Override
                    public void onDenied() {
                        ToastTool.showToast("请在设置中打开相关权限");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the source picker and answers any pending upload callback with null. WebView waits for
     * one answer per chooser request, and an unanswered callback keeps later chooser requests from
     * opening.
     */
    private void cancelShowSelectPic() {
        selectPicLayout.setVisibility(View.GONE);
        //取消上传
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadMessage2 != null) {
            mUploadMessage2.onReceiveValue(null);
            mUploadMessage2 = null;
        }
    }


    /**
     * Returns urlInput with paramStr inserted, and for loadType 1 also a usertoken; a null input
     * gives an empty string. The insertion point is before a '#' fragment, unless the fragment
     * contains '/', which is treated as a route so the parameters go at the very end. Example with
     * loadType 0: "p?a=1#top" becomes "p?a=1&s=…#top", while "index.html#!/" becomes
     * "index.html#!/?s=…".
     */
    private String getUrl(String urlInput, int loadType) {
        if (urlInput == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(urlInput);
        int length = urlInput.length();
        int index = sb.indexOf("#");
        if (-1 != index) {
            try {
                length = (index < length && urlInput.substring(index).contains("/")) ? urlInput.length() : index;
            } catch (Exception e) {
                length = index;
            }
        }
        // loadType 1 also sets usertoken: the logged-in token from UserSessionManager, or an empty
        // value when the user is logged out.
        if (loadType == 1) {
            String token = "";
            if (UserSessionManager.isLogin()) {
                //更新usertoken
                token = UserSessionManager.getUserTokenOrDevice();
            }
            if (urlInput.contains("usertoken=") || urlInput.contains("userToken=")) { //如果包含usertoken简单替换
                // Replaces the value after usertoken= or userToken= up to the next '?', '&' or
                // '#'. Example: "p?usertoken=old&a=1" with token T gives "p?usertoken=T&a=1";
                // because paramStr is absent, it is then added, giving "p?usertoken=T&a=1&s=…".
                String newUrl = urlInput.replaceAll("(?<=usertoken=|userToken=)[^\\?\\&#]*", token);
                // An address that already carries paramStr is returned with only the token
                // changed, so repeated refreshes of such an address do not stack the parameters.
                if (urlInput.contains(paramStr)) {
                    return newUrl;
                }
                int hash = newUrl.indexOf("#");
                // Same fragment rule as above, worked out again on newUrl because replacing the
                // token can change its length.
                int pos = (-1 == hash || newUrl.substring(hash).contains("/")) ? newUrl.length() : hash;
                return new StringBuffer(newUrl).insert(pos, "&" + paramStr).toString();
            }
            // No token is present yet, so usertoken and paramStr are both inserted at the position
            // found above, led by '&' or '?' depending on whether a query already exists.
            if (urlInput.contains("?")) {
                sb.insert(length, "&usertoken=" + token + "&" + paramStr); //加上参数
            } else {
                sb.insert(length, "?usertoken=" + token + "&" + paramStr); //加上参数
            }
        } else {
            if (urlInput.contains("?")) {
                sb.insert(length, "&" + paramStr); //加上参数
            } else {
                sb.insert(length, "?" + paramStr); //加上参数
            }
        }
        return sb.toString();
    }

    /**
     * Bridge entry for the page's back action. Bridge calls run on a WebView background thread, so
     * the work moves to the UI thread.
     */
    @Override
    @JavascriptInterface
    public void goBack() {
        runOnUiThread(this::goBackNative);
    }

    /**
     * Applies the first step that matches: leave landscape, close the invite panel, cancel the
     * image source picker, step back in history, or finish.
     */
    public void goBackNative() {
        //检测屏幕的方向：纵向或横向
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏，切换回竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (inviteLayout.isShown()) {
                //如果分享界面显示着，隐藏掉
                inviteLayout.setVisibility(View.GONE);
            } else if (selectPicLayout.isShown()) {
                cancelShowSelectPic();
            } else if (webView.canGoBack() && closeState != 1) {
                setClosePage(showCloseBoo);
                //付款中心 跳转新地址
                if (isOpenPayBank) {
                    // After a payment center page (isOpenPayBank), back loads a fixed account
                    // opening page instead of the previous entry, and url is updated too, so a
                    // later refresh reloads that page.
                    url = "https://openaccount.broker.example/Embed/openaccount/index.html#!/";
                    webView.loadUrl("https://openaccount.broker.example/Embed/openaccount/index.html#!/");
                    isOpenPayBank = false;
                    // 清理所有历史记录，当返回键返回时直接退出界面
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.clearHistory();
                        }
                    }, 1000);
                } else {
                    webView.goBack();
                }
            } else {
                // The cache helper is released here as well and set to null; onDestroy checks for
                // null, so it is not released twice.
                this.finish();
                if (mVasSonic != null) {
                    mVasSonic.release();
                    mVasSonic = null;
                }
            }
        }
    }

    /**
     * Let JavaScript call Java
     */
    @JavascriptInterface
    public void closePage() {
        // Finishing is done on the UI thread because this is called from the page's bridge thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SystemBasicVasWebActivity.this.finish();
            }
        });
    }

    /**
     * Posts EmptyTypeFive on the EventBus, then closes this screen through closePage.
     */
    @JavascriptInterface
    public void goReceive() {
        EventBus.getDefault().post(new EmptyTypeFive());
        this.closePage();
    }

    // 0 隐藏标题栏，其他显示
    @JavascriptInterface
    public void showHideTitle(int type) {
        // Type 0 hides the title bar and pads webLayout by the status bar height, since onCreate
        // makes the status bar translucent. Any other type restores the title bar and removes the
        // padding.
        runOnUiThread(() -> {
            if (type == 0) {
                mainTitleLayout.setVisibility(View.GONE);
                webLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            } else {
                mainTitleLayout.setVisibility(View.VISIBLE);
                webLayout.setPadding(0, 0, 0, 0);
            }
        });
    }


    /**
     * Main-thread dispatcher for bridge calls that touch views. It is created with the activity,
     * so it runs on the main looper, and each bridge method builds a Message whose what selects a
     * case. The sender must put the type the case casts obj to: String for 2, 3, 4, 10 and 12,
     * Boolean for 6 and 8, Integer for 15. Code 999 uses arg1 and code 17 uses the Bundle.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 of 1 shows the search button and anything else hides it; the share button
                // is hidden in both cases.
                case MESSAGE_TYPE_SEARCH:
                    titleSearchBtn.setVisibility(msg.arg1 == 1 ? View.VISIBLE : View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    break;
                // Codes 4, 3 and 2 ignore a null or empty string and change nothing.
                case 4:
                    String filePath = (String) msg.obj;
                    if (filePath == null || "".equals(filePath)) {
                        return;
                    }
                    webView.loadUrl("javascript:changePdfTitle('" + filePath + "')");
                    break;
                case 3:
                    String text = (String) msg.obj;
                    if (text == null || "".equals(text)) {
                        return;
                    }
                    ToastTool.showToast(text);
                    break;
                case 2:
                    String name = (String) msg.obj;
                    if (name == null || "".equals(name)) {
                        return;
                    }
                    titleNameView.setText("" + name);
                    break;
                // Codes 0, 1 and 9 come from showShareBtn, which initShare also calls. Code 1
                // shows share and hides refresh, code 0 does the reverse, and code 9 hides both.
                case 1:
                    shareImg.setImageResource(R.drawable.titlebar_black_shareicon_skin);
                    shareLayout.setVisibility(View.VISIBLE);
                    titleRefreshBtn.setVisibility(View.GONE);
                    break;
                case 0:
                    shareLayout.setVisibility(View.GONE);
                    titleRefreshBtn.setVisibility(View.VISIBLE);
                    break;
                case 5: //加载网页结束给关闭界面处理
                    webView.getSettings().setBlockNetworkImage(false);
                    progressBar.setVisibility(View.GONE);
                    // duration starts at 0, so only the first load is timed. Example: startTime
                    // 1000 and currentTime 1850 give 850, and logText shows 1000, 1850 and 850 on
                    // three lines.
                    if (duration == 0) {
                        long currentTime = System.currentTimeMillis();
                        duration = currentTime - startTime;
                        logText.setText(startTime + "\n" + currentTime + "\n" + duration);
                    }
                    break;
                // Shows or hides the title-bar close button; setClosePage sends it.
                case 6:
                    boolean isClosePage = (Boolean) msg.obj;
                    if (isClosePage) {
                        closePageBtn.setVisibility(View.VISIBLE);
                    } else {
                        closePageBtn.setVisibility(View.GONE);
                    }
                    break;
                case 7://订阅结果回传给h5
                    // msg.obj is written into the call through its string form, so it has to be
                    // text the page script can read as an argument.
                    webView.loadUrl("javascript:subscribeGeniusData(" + msg.obj + ")");
                    break;
                case 8://显示跳过按钮
                    // The skip button reuses talkBtn and talkText with the text 跳过; skipTest sends
                    // this code.
                    boolean isShowSkip = (Boolean) msg.obj;
                    if (isShowSkip) {
                        talkBtn.setVisibility(View.VISIBLE);
                        talkText.setTextColor(getResColor(R.color.color_first_text));
                        talkText.setText("跳过");
                    } else {
                        talkBtn.setVisibility(View.GONE);
                    }

                    break;
                case 9:
                    shareLayout.setVisibility(View.GONE);
                    titleRefreshBtn.setVisibility(View.GONE);
                    break;
                // The record entry loads listUrl in this WebView, but only when toLoginPage
                // returns false.
                case 10:
                    //显示认购记录入口
                    final String listUrl = (String) msg.obj;
                    recordTxt.setText("认购记录");
                    recordTxtRlayout.setVisibility(View.VISIBLE);
                    recordTxtRlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) {
                                webView.loadUrl(listUrl);
                            }
                        }
                    });
                    break;
                case 11: //隐藏
                    // The text and listener are cleared as well, so an older listUrl cannot be
                    // opened from the hidden entry.
                    recordTxtRlayout.setVisibility(View.GONE);
                    recordTxt.setText("");
                    recordTxtRlayout.setOnClickListener(null);
                    break;
                case 12:
                    String json = (String) msg.obj;
                    // evaluateJavascript needs API 19; older systems run the same call through
                    // loadUrl.
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView.evaluateJavascript("javascript:pdfDownloadSuccess(" + json + ")", null);
                    } else {
                        webView.loadUrl("javascript:pdfDownloadSuccess(" + json + ")");
                    }
                    break;
                // Trade password dialog. Success sends the current trade token to the page through
                // tradeMasterLoginSuccess, and cancel calls tradeMasterLoginClose.
                case 13:
                    //股票登录
                    LoginDialogs.showPasswordDialog(SystemBasicVasWebActivity.this, new TradePwdCallback() {
                        @Override
                        public void onSuccess() {
                            tradeMasterLoginSuccess(StockUtils.getTradeToken2());
                        }

                        @Override
                        public void onCancel() {
                            tradeMasterLoginClose();
                        }


                    });
                    break;
                // Account and password dialog. Success sends the account fields through
                // tradeMasterAccountLoginSuccess, and cancel calls tradeMasterLoginClose.
                case 14:
                    //股票账号登录
                    LoginDialogs.showLoginDialog(SystemBasicVasWebActivity.this, new TradePwdCallback() {
                        @Override
                        public void onSuccess() {
                            tradeMasterAccountLoginSuccess();
                        }

                        @Override
                        public void onCancel() {
                            tradeMasterLoginClose();
                        }


                        // Hides the keyboard for both fields, then shows a dialog with the
                        // null_style_dialog style and dismisses it after 300 ms.
                        @Override
                        public void onInput(EditText accountNumETV, EditText tradePwd) {
                            CommonUtils.hideSoftInput(SystemBasicVasWebActivity.this, tradePwd);
                            CommonUtils.hideSoftInput(SystemBasicVasWebActivity.this, accountNumETV);
                            final Dialog dialog = new Dialog(SystemBasicVasWebActivity.this, R.style.null_style_dialog);
                            dialog.show();
                            Handler handler = new Handler();
                            handler.postDelayed(() -> dialog.dismiss(), 300);
                        }
                    });
                    break;
                // Opens the trade password set/reset screen with index 1 and boo true;
                // toSetYingluTradePassword sends this code.
                case 16:
                    //跳转至设置修改交易密码
                    ActivityRequestContext model = new ActivityRequestContext(-1);
                    model.setIndex(1);
                    model.setBoo(true);
                    moveNextActivity(TradePwdSetResetActivity.class, model);
                    isToSetTradePwdPage = true;
                    break;
                // toAccountPage mapping: 0 calls openMainTrade with 1, and 1 calls it with 0. For
                // 2 it calls it with 3, but first asks for the trade password when TjzAccountPrefs
                // reports no login. Other types do nothing.
                case 15:
                    int type = (Integer) msg.obj;
                    if (0 == type) {
                        AccountActions.openMainTrade(SystemBasicVasWebActivity.this, 1);
                    } else if (1 == type) {
                        AccountActions.openMainTrade(SystemBasicVasWebActivity.this, 0);
                    } else if (2 == type) {
                        if (TjzAccountPrefs.isTjzLogin()) {
                            AccountActions.openMainTrade(SystemBasicVasWebActivity.this, 3);
                        } else {
                            LoginDialogs.showPasswordDialog(SystemBasicVasWebActivity.this, new TradePwdCallback() {
                                @Override
                                public void onSuccess() {
                                    AccountActions.openMainTrade(SystemBasicVasWebActivity.this, 3);
                                }

                            });
                        }
                    }
                    break;
                // Video recording for the face verification bridge; the parameters arrive in the
                // message Bundle.
                case 17:
                    startRecordVideo(msg);
                    break;
                // Trade password dialog with the 提现解锁 tag; toVerifyTradePassword sends this code.
                case 18:
                    DialogHelper.showTradePwdDialogWithTag("提现解锁");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the keys tipStr, durationRecord and caVersionTag that setOpenAccountVideoDateTJZ
     * writes, so the key names in both places must match. An absent int key reads as 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startRecordVideo(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            RecordVideoTJZOpenActivity.startActivityForResult(this, data.getString("tipStr"), data.getInt("durationRecord"), data.getInt("caVersionTag"), RECORD_VIDEO_TJZ_RESULT_CODE);
        }
    }


    /**
     * Chooser hook for systems before 5.0, selected in initWebView. It stores the callback and
     * shows the source picker; if the picker is already open, the new callback is not kept.
     */
    WebViewChromeClient.OpenFileChooserCallback openFile = new WebViewChromeClient.OpenFileChooserCallback() {
        @Override
        public void onOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // 非5.0 调用这个方法
            if (!selectPicLayout.isShown()) {
                mUploadMessage = uploadMsg;
                selectPicLayout.setVisibility(View.VISIBLE);
                fixDirPath();
            }


        }
    };

    /**
     * Landscape, such as fullscreen video, hides the title bar, and portrait shows it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏，隐藏标题栏
            if (mainTitleLayout != null) {
                mainTitleLayout.setVisibility(View.GONE);
            }
        } else {
            //当前为竖屏，显示标题栏
            if (mainTitleLayout != null) {
                mainTitleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooser hook for 5.0 and later. Taking the callback returns true; when the picker is already
     * showing it returns false, which tells the WebView this request was not taken.
     */
    WebViewChromeClient.ShowFileChooserListener showFIle = new WebViewChromeClient.ShowFileChooserListener() {
        @Override
        public boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (!selectPicLayout.isShown()) {
                mUploadMessage2 = filePathCallback;
                selectPicLayout.setVisibility(View.VISIBLE);
                fixDirPath();
                return true;
            }
            // Returning false here leaves filePathCallback unused, and mUploadMessage2 still holds
            // the earlier request.
            return false;
        }
    };

    /**
     * Makes sure the image directory exists before the camera or the picker writes into it.
     */
    private void fixDirPath() {
        String path = CommonUtils.getImageDir();
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /**
     * The order of checks matters. Result code 4 resumes broker account opening whatever the
     * request code is, and the course detail result goes to the page. Share SDK results are passed
     * to UMShareAPI once that SDK is initialised, and any non-OK result then cancels the pending
     * upload. Only OK camera or gallery results reach the upload path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        try {
            if (resultCode == 4) {
                if (openBrokerData == null)
                    return;
                // tempMobile keeps the saved mobile number for this broker before account opening
                // starts again.
                tempMobile = new TempMobileInfo(BrokerTradeHelper.getSavedOpenTradeMobile(this, openBrokerData.getBrokerID()), openBrokerData.getBrokerID());
                BrokerTradeHelper.openAccountOpening(openBrokerData, this);
                return;
            }
            if (requestCode == REQUEST_CODE_TO_COURSE_DETAIL) { //返回课程详情
                // A missing result Intent throws here and is caught by the outer try, so nothing
                // is sent to the page.
                String courseID = resultIntent.getStringExtra("courseID");
                String payType = resultIntent.getStringExtra("payType");
                webView.loadUrl("javascript:courseStateCallback(" + courseID + "," + payType + ")");
                return;
            }
            if (MyApplication.getInstance().isInitedUMeng()) {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, resultIntent);
            }
            if (resultCode != Activity.RESULT_OK) {
                cancelShowSelectPic();
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_CAPTURE:
                case REQUEST_CODE_PICK_IMAGE:
                    try {
                        // With no pending callback, the chooser was already answered or cancelled,
                        // so the result is dropped.
                        if (mUploadMessage == null && mUploadMessage2 == null) {
                            return;
                        }
                        // Finds the image from the result Intent or mSourceIntent. A null result
                        // falls back to output.png in the external cache directory, resolved
                        // through ImagePathResolver.
                        String srcPath = CommonUtils.getPickedImagePath(this, mSourceIntent, resultIntent);
                        if (srcPath == null) {
                            // resultData为空时，判断文件真实路径
                            srcPath = new File(getExternalCacheDir(), "output.png").getPath();
                            srcPath = ImagePathResolver.resolveImagePath(srcPath, this);
                        }
                        // A path that is empty or does not exist cancels the upload instead of
                        // sending a Uri for a missing file.
                        if (TextUtils.isEmpty(srcPath) || !new File(srcPath).exists()) {
                            cancelShowSelectPic();
                            return;
                        }
                        if (localImgPathList == null) {
                            localImgPathList = new ArrayList<>();
                        }
                        // Only camera originals are queued for deletion, not gallery picks; the
                        // compressed copy is always queued, a few lines below.
                        if (requestCode != REQUEST_CODE_PICK_IMAGE) localImgPathList.add(srcPath);
                        // The page receives a copy made by ImageUtil2.compressImageFileToSize with
                        // the size argument 512, not the original file.
                        String strPic = ImageUtil2.compressImageFileToSize(this, srcPath, 512L);
                        Uri uri = Uri.fromFile(new File(strPic));
                        // The API level chooses which callback is answered, matching the chooser
                        // hook that initWebView installed for the same level.
                        if (Build.VERSION.SDK_INT >= 21) {
                            mUploadMessage2.onReceiveValue(new Uri[]{uri});
                        } else {
                            mUploadMessage.onReceiveValue(uri);
                        }
                        localImgPathList.add(strPic);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*按钮监听方法*/
    View.OnClickListener btnListener = new View.OnClickListener() {
        // One listener serves the title and panel buttons and dispatches by view id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleShareBtn:
                    if (UserSessionManager.isLogin()) {
                        UserSessionManager.getUserId();
                    }
                    // While the showShareTag marker is visible and an image was decoded, the image
                    // is shared; otherwise a link share is built from shareTitle, shareContent,
                    // shareUrl and shareIcon.
                    if (showShareTag != null && showShareTag.getVisibility() == View.VISIBLE && shareH5Bitmap != null) {
                        openShareImg(shareTitle, shareContent, shareH5Bitmap, shareType, "");
                    } else {
                        openShare(shareTitle, shareContent, shareUrl, shareIcon, 0);
                    }
                    break;
                case R.id.weiboBtn:
                    inviteViaWeibo();
                    break;
                case R.id.wxBtn:
                    inviteViaWx();
                    break;
                case R.id.msgBtn:
                    inviteViaMsg();
                    break;
                case R.id.qqBtn:
                    inviteViaQQ();
                    break;
                case R.id.cancelBtn:
                    inviteLayout.setVisibility(View.GONE);
                    break;
                case R.id.titleClosePageBtn:
                    SystemBasicVasWebActivity.this.finish();
                    break;
                case R.id.cameraBtn:
                    takePhoto();
                    break;
                case R.id.choosePhotoBtn:
                    openFileChoose();
                    break;
                case R.id.cancelChoose:
                    cancelShowSelectPic();
                    break;

            }
        }
    };

    /**
     * Camera capture needs camera permission first, then storage permission. Only when both are
     * granted is the camera started, with mSourceIntent kept for onActivityResult, and the picker
     * hidden.
     */
    private void takePhoto() {
        AndPermission
                .with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted((List<String> permissions) -> {
                    AndPermission
                            .with(this)
                            .runtime()
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onGranted(grantPermissions -> {
                                startActivityForResult(
                                        mSourceIntent = CommonUtils.createCameraIntent(this),
                                        REQUEST_CODE_IMAGE_CAPTURE
                                );
                                selectPicLayout.setVisibility(View.GONE);
                            })
                            .onDenied(deniedPermissions -> {
                                // A permanent storage refusal opens the settings page directly; a
                                // one-time refusal only shows a toast.
                                if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
                                    AndPermission
                                            .with(this)
                                            .runtime()
                                            .setting()
                                            .onComeback(() -> {
                                            })
                                            .start();
                                } else {
                                    ToastTool.showToast("授权失败，无法执行该功能！");
                                }
                            })
                            .start();


                })
                .onDenied(deniedPermissions -> {
                    // A permanent camera refusal explains the need and offers the settings page. A
                    // one-time refusal shows PERMISSON_DENIED_ONCE, and confirming calls takePhoto
                    // again, which restarts the whole request.
                    if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("权限申请")
                                .setMessage(CAMERA_PERMISSION_SETTING_TEXT)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndPermission
                                                .with(SystemBasicVasWebActivity.this)
                                                .runtime()
                                                .setting()
                                                .onComeback(() -> {
                                                })
                                                .start();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("权限申请")
                                .setMessage(PERMISSON_DENIED_ONCE)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        takePhoto();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                })
                .start();


    }

    /**
     * Same permission pattern as takePhoto, but only storage is needed. Granting opens the gallery
     * picker, and confirming the retry dialog calls openFileChoose again.
     */
    private void openFileChoose() {
        AndPermission
                .with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(grantPermissions -> {
                    realOpenFileChoose();
                })
                .onDenied(deniedPermissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("权限申请")
                                .setMessage(STORAGE_PERMISSION_SETTING_TEXT)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AndPermission
                                                .with(SystemBasicVasWebActivity.this)
                                                .runtime()
                                                .setting()
                                                .onComeback(() -> {
                                                })
                                                .start();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setCancelable(false)
                                .setTitle("权限申请")
                                .setMessage(STORAGE_PERMISSON_DENIED_ONCE)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openFileChoose();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                })
                .start();


    }


    /**
     * mSourceIntent is replaced with the pick intent so that onActivityResult reads the right
     * source. The picker panel is hidden while the gallery is open, and the upload callback stays
     * pending.
     */
    private void realOpenFileChoose() {
        //打开选择图片
        mSourceIntent = CommonUtils.createPickImageIntent();
        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
        selectPicLayout.setVisibility(View.GONE);
    }

    /**
     * Must run after initWebView, which assigns selectPicLayout; otherwise the last line has no
     * view to call. All buttons share btnListener.
     */
    private void initViews() {
        inviteLayout = (RelativeLayout) findViewById(R.id.inviteLayout);
        shareLayout = (RelativeLayout) findViewById(R.id.titleShareBtn);

        cameraBtn = (TextView) findViewById(R.id.cameraBtn);
        choosePhotoBtn = (TextView) findViewById(R.id.choosePhotoBtn);
        cancelChoose = (TextView) findViewById(R.id.cancelChoose);
        shareImg = (ImageView) findViewById(R.id.titleShareImg);
        showShareTag = (ImageView) findViewById(R.id.showShareTag);
        shareLayout.setOnClickListener(btnListener);
        closePageBtn = (RelativeLayout) findViewById(R.id.titleClosePageBtn);
        closePageBtn.setOnClickListener(btnListener);
        wxBtn = (TextView) findViewById(R.id.wxBtn);
        msgBtn = (TextView) findViewById(R.id.msgBtn);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        qqBtn = (TextView) findViewById(R.id.qqBtn);
        weiboBtn = (TextView) findViewById(R.id.weiboBtn);

        wxBtn.setOnClickListener(btnListener);
        msgBtn.setOnClickListener(btnListener);
        cancelBtn.setOnClickListener(btnListener);
        qqBtn.setOnClickListener(btnListener);
        weiboBtn.setOnClickListener(btnListener);
        cameraBtn.setOnClickListener(btnListener);
        choosePhotoBtn.setOnClickListener(btnListener);
        cancelChoose.setOnClickListener(btnListener);
        // The panel's own clicks also go to btnListener. Its id has no case there, so a click on
        // the panel itself does nothing.
        selectPicLayout.setOnClickListener(btnListener);
    }

    /**
     * Each invite helper shares shareContent, shareTitle and shareUrl with shareType to one
     * platform through ShareHelper.share2, then hides the invite panel.
     */
    private void inviteViaWeibo() {

        ShareHelper.getInstance(this).share2(SHARE_MEDIA.SINA, shareContent, shareTitle, shareUrl, "", shareType);
        inviteLayout.setVisibility(View.GONE);
    }

    private void inviteViaWx() {
        ShareHelper.getInstance(this).share2(SHARE_MEDIA.WEIXIN, shareContent, shareTitle, shareUrl, "", shareType);
        inviteLayout.setVisibility(View.GONE);
    }

    private void inviteViaQQ() {
        ShareHelper.getInstance(this).share2(SHARE_MEDIA.QQ, shareContent, shareTitle, shareUrl, "", shareType);
        inviteLayout.setVisibility(View.GONE);
    }

    private void inviteViaMsg() {
        ShareHelper.getInstance(this).share2(SHARE_MEDIA.SMS, shareContent, shareTitle, shareUrl, "", shareType);
        inviteLayout.setVisibility(View.GONE);
    }


    /**
     * Reads the file into a buffer sized by available() and returns it as Base64 without line
     * breaks. It returns null for an empty path or when reading fails.
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Adds an "image" field holding base64String at the front of a JSON object and passes the
     * result to getScanData in the page. Example: {"a":1} becomes {"image":"<data>", "a":1}.
     * oldJsonString must start with '{', because the field is inserted at index 1.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setImageToH5(String oldJsonString, String base64String) {
        try {
            String script;
            StringBuffer jsonString = new StringBuffer(oldJsonString);
            script = jsonString.insert(1, "\"image\":\"" + base64String + "\", ").toString();

            final String finalScript = script;
            // evaluateJavascript is posted to the WebView so it runs on the UI thread; the loadUrl
            // branch covers systems below API 19.
            if (Build.VERSION.SDK_INT >= 19) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("javascript:getScanData(" + finalScript + ")", null);
                    }
                });

            } else {
                webView.loadUrl("javascript:getScanData(" + finalScript + ")");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* 设置录制人像视频提示语、录制时长和版本标记
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setOpenAccountVideoDateTJZ(String tipStr, int durationRecord, int caVersionTag) {
        // Bridge calls arrive off the UI thread, so the arguments travel in a Bundle to handler
        // code 17, which starts the recording.
        Message message = new Message();
        message.what = 17;
        Bundle data = new Bundle();
        data.putString("tipStr", tipStr);
        data.putInt("durationRecord", durationRecord);
        data.putInt("caVersionTag", caVersionTag);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * 下载pdf
     *
     * @param fileName 文件名称
     * @param pdfUrl   文件链接
     */
    @JavascriptInterface
    public void openPDF(final String fileName, final String pdfUrl) {
        // The download runs on a new thread. The target folder is com.talrevel.stock under
        // external storage, and handler is passed along so DownloadUtils can post messages back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/";
                DownloadUtils.downloadPdf(filePath, pdfUrl, fileName, SystemBasicVasWebActivity.this, handler);
            }
        }).start();
    }


    /**
     * 设置关闭状态
     */
    @JavascriptInterface
    public void setCloseSate(int closeState) {
        // A value of 1 makes back finish the screen; other values bring back history navigation in
        // goBackNative.
        this.closeState = closeState;
    }

    /**
     * 初始化分享
     */
    @JavascriptInterface
    public void initShare(String title, String content, String url, int shareType) {
        // The shareType argument is not stored. showShareBtn posts it as the handler code, so 1
        // shows the share button, 0 shows refresh and 9 hides both.
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = url;
        showShareBtn(shareType);
    }

    /**
     * 初始化分享
     */
    @JavascriptInterface
    public void initShare(String title, String content, String url, int shareType, String shareImgUrl) {
        // Same as the four-argument version, plus the icon address that the title share button
        // uses.
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = url;
        this.shareIcon = shareImgUrl;
        showShareBtn(shareType);
    }


    /**
     * 设置 关闭按钮
     */
    @JavascriptInterface
    public void setClosePage(boolean isClosePage) {
        // Shows the close button when true and hides it when false; goBackNative and initClose
        // call it as well.
        Message msg = new Message();
        msg.obj = isClosePage;
        msg.what = 6;
        handler.sendMessage(msg);
    }

    /**
     * 初始化刷新按钮
     */
    @JavascriptInterface
    public void initRefresh(int refreshState) {
        // A value of 1 also sets closeState to 1, so back finishes the screen, and it makes
        // onResume reload the page when the user is logged in.
        this.refreshState = refreshState;
        if (this.refreshState == 1) { //禁止返回时，不显示关闭按钮
            this.closeState = 1;
        }
    }

    /**
     * 设置标题栏名字
     */
    @JavascriptInterface
    public void setWebTitle(String titleName) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = titleName;
        handler.sendMessage(msg);
    }


    /**
     * Shares a link to one platform: 0 Weibo, 1 WeChat, 2 WeChat Moments, 3 QQ, 4 Qzone, 5 SMS;
     * any other number shares nothing. The logged-in user id is passed along, and it is empty when
     * the user is logged out.
     */
    @JavascriptInterface
    public void share(String title, String content, String url, int sharePlaform) {
        String userId = "";
        if (UserSessionManager.isLogin()) {
            userId = UserSessionManager.getUserId();
        }
        try {
            // The check is on the page's own url field, not on the url being shared; an empty page
            // address stops here with a toast.
            if (CommonUtils.isEmptyString(this.url)) {
                ToastTool.showToast("网络错误，或不支持分享");
                return;
            }
            // Content is cut to its first 80 characters; for example, a 120-character text keeps
            // characters 0 to 79.
            if (content != null && content.length() > 80) {
                content = content.substring(0, 80);
            }
            SHARE_MEDIA media = null;
            switch (sharePlaform) {
                case 0:
                    media = SHARE_MEDIA.SINA;
                    break;
                case 1:
                    media = SHARE_MEDIA.WEIXIN;
                    break;
                case 2:
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case 3:
                    media = SHARE_MEDIA.QQ;
                    break;
                case 4:
                    media = SHARE_MEDIA.QZONE;
                    break;
                case 5:
                    media = SHARE_MEDIA.SMS;
                    break;
            }
            if (media != null) {
                ShareHelper.getInstance(this).shareWithBitmap(media, content, title, url, userId, shareType, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image share from a file path, using the current shareType field.
     */
    @JavascriptInterface
    public void shareImage(String title, String content, String filePath) {
        openShareImg(title, content, filePath, shareType, "");
    }

    /**
     * 设置搜索按钮
     * 1显示
     * 其他隐藏
     *
     * @param state
     */
    @JavascriptInterface
    public void showSearchBtn(int state) {
        Message msg = new Message();
        msg.what = MESSAGE_TYPE_SEARCH;
        msg.arg1 = state;
        handler.sendMessage(msg);
    }

    /**
     * state is used directly as the handler code; 0, 1 and 9 are the share-button cases.
     */
    @JavascriptInterface
    public void showShareBtn(int state) {
        Message msg = new Message();
        msg.what = state;
        handler.sendMessage(msg);
    }


    /**
     * 提供给h5的token信息
     */
    @JavascriptInterface
    public String getGMToken() {
        // Returns JSON with niuguToken, tradeToken and flowno. flowno is the static
        // ForeignTradeManager.tradeMode, which each call returns and then increments, so two calls
        // in a row give, for example, 5 and then 6.
        JSONObject object = new JSONObject();
        try {
            object.put("niuguToken", UserSessionManager.getUserTokenOrDevice());
            object.put("tradeToken", ForeignTradeManager.tradeToken);
            object.put("flowno", ForeignTradeManager.tradeMode++);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 打开私信详情
     */
    @JavascriptInterface
    public void goForDialogue(String detailID, String detailName) {
        RequestManager2.openTalkRecordDefault(1, detailID, detailName, true);
    }


    /**
     * 进入个人小主页
     */
    @JavascriptInterface
    public void goGenius(String genuisID, String genuisName) {
        RequestManager2.openPersonPageOrLive(50, genuisID, genuisName, true);
    }

    /**
     * 进入新股
     */
    @JavascriptInterface
    public void toNewStock(int index) {
        NewStockCenterActivity.startActivity(this, index);
    }


    /**
     * 进入股神排行
     */
    @JavascriptInterface
    public void goGeniusRanking(int type, String title) {
        RequestManager2.openGeniusRankList(0);
    }

    /**
     * 邀请好友
     */
    @JavascriptInterface
    public void goInviteFriend(final String title, final String url) {
        // Stops when toLoginPage returns true. Otherwise an empty url does nothing, and a
        // non-empty one opens WebActivity with type 1 on the UI thread.
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        if (!CommonUtils.isEmptyString(url)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setRequestID(-1);
                    activityRequestContext.setUrl(url);
                    activityRequestContext.setTitle(title);
                    activityRequestContext.setType(1);
                    moveNextActivity(WebActivity.class, activityRequestContext);
                }
            });

        }
    }


    /*打开视频直播页*/
    @JavascriptInterface
    public void toOpenScreenLive(String videoid, String liveid, String userid, String type) {
        LiveManager.moveToVideo(SystemBasicVasWebActivity.this, videoid, liveid, userid, type);
    }

    /*打开文字直播页*/
    @JavascriptInterface
    public void toOpenNativeLive(String liveId, String userId) {
        LiveManager.moveToTextLive(SystemBasicVasWebActivity.this, liveId);
    }

    /**
     * 打开笔记详情
     */
    @JavascriptInterface
    public void goNoteDetail(String noteID) {
        RequestManager2.openNoteDetail(noteID);
    }

    /*打开笔记水平榜*/
    @JavascriptInterface
    public void goNoteRankList() {
        RequestManager2.openNoteRank();
    }

    /*去看热门直播*/
    @JavascriptInterface
    public void goLiveHotList() {
        LiveManager.moveToRmdLive(SystemBasicVasWebActivity.this, 0);
    }

    /**
     * 提交交易流水
     */
    @JavascriptInterface
    public void logRealTrade(String id) {
        RequestManager2.requestChannel(id, 1);
    }

    /**
     * 加入特定赛, 去参赛
     */
    @JavascriptInterface
    public void joinMatch(String stockId, String categoryOrMatchType) {
        // Opens the match ranking for stockId and closes this page; goMatchDetail does the same
        // for an account id.
        RequestManager2.openMatchRanking(85, stockId, categoryOrMatchType, "0", "", true);
        finish();
    }

    /**
     * 调用接口请求数据
     */
    @JavascriptInterface
    public void requestBrokerData() {
        // Queues request 257 for the broker list. updateViewData receives the answer and opens the
        // broker whose id equals brokerID.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(257);
        requestContext.setType(1);
        addRequestToRequestCache(requestContext);
    }

    @JavascriptInterface
    public void goAllMatch() {
        RequestManager2.openMyStockMatch(99, "", 1, true);
    }


    /**
     * 去创建观点
     */
    @JavascriptInterface
    public void sendTopic() {
        // After the login check, opens the post editor with fid set to the text "null".
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setFid("null");
        moveNextActivity(StockTalkActivity.class, activityRequestContext);
    }

    /**
     * 去设置交易密码
     */
    @JavascriptInterface
    public void toSetYingluTradePassword() {
        // Handler code 16 opens the trade password screen on the UI thread.
        Message msg = new Message();
        msg.what = 16;
        handler.sendMessage(msg);

    }

    /**
     * 跳转到大赛详情
     */
    @JavascriptInterface
    public void goMatchDetail(String accountID) {
        RequestManager2.openMatchRanking(85, accountID, "", "0", "", true);
        finish();
    }

    /**
     * tempMobile is filled in onActivityResult, for result code 4, with the saved mobile number
     * for the broker in openBrokerData.
     */
    private TempMobileInfo tempMobile;
    private String currentNortaVoMobile = "";

    /**
     * Pairs a mobile number with the broker id it was saved for.
     */
    class TempMobileInfo {
        String mobile;
        String brokerId;

        public TempMobileInfo(String mobile, String brokerId) {
            this.mobile = mobile;
            this.brokerId = brokerId;
        }
    }

    /**
     * Receives request results by code: 257 for the broker list, 370 for payment status and 327
     * for subscription. Other codes are ignored.
     */
    @Override
    protected void updateViewData(final int requestCode, final String fidStr) {
        if (requestCode == 257) {
            List<BrokerData> brokerList = BrokerResolver.parseBrokerList(fidStr);
            if (brokerList == null || brokerList.isEmpty())
                return;
            // Only the first broker whose id equals brokerID is opened; if none matches, nothing
            // happens.
            for (final BrokerData brokerData : brokerList) {
                if (!TextUtils.equals(brokerData.getBrokerID(), brokerID)) {
                    continue;
                }
                BrokerTradeHelper.openBrokerForOrder(brokerData, false, this);
                return;
            }
        } else if (requestCode == 370) {
            // paystatus "1" shows a confirmation in the red colour. "0" shows one with a phone
            // link that dials result.getTelphone(), and "2" shows one with a red second colour.
            // Other values show nothing.
            PayResultData result = CommonResolver.fromJson4(fidStr, PayResultData.class);
            if ("1".equals(result.getPaystatus())) {
                DialogHelper.showConfirmDialogOnCurrent(result.getContent(), result.getTitle(), "确定", null, R.color.color_fund_f23030, 0, null, null);
            } else if ("0".equals(result.getPaystatus())) {
                DialogHelper.showConfirmDialogWithLinkOnCurrent(result.getContent(), result.getTitle(), "关闭", null, R.color.color_first_text, 0, null, null, result.getTelphone(),
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                SubscribeStockHelper.dialPhone(SystemBasicVasWebActivity.this, result.getTelphone());
                            }
                        });
            } else if ("2".equals(result.getPaystatus())) {
                DialogHelper.showConfirmDialogOnCurrent(result.getContent(), result.getTitle(), "关闭", null, R.color.color_first_text, R.color.color_fund_f23030, null, null);
            }
        } else if (requestCode == 327) {
            // Shows the server's notice, then hands the result to the page through handler code 7,
            // which calls subscribeGeniusData.
            SubscribeResponse subscribeResponse = SubscribeResolver.parseSubscribe(fidStr);
            if (subscribeResponse != null) {
                DialogHelper.showNoticeByType(subscribeResponse.getCode(), subscribeResponse.getTitle(), subscribeResponse.getContent(), subscribeResponse.getUrl());
                Message msg = new Message();
                msg.what = 7;
                msg.obj = subscribeResponse.getResult();
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 申购订单售后
     */
    @JavascriptInterface
    public void toAfterSale(String orderId, String type) {
        ApplyForAfterSaleActivity.startActivity(this, orderId);
    }

    /**
     * 我的战报跳转到我的组合分享列表
     */
    @JavascriptInterface
    public void startMyStockReport() {
        moveNextActivity(MystockReportListActivity.class, null);
        finish();
    }

    /**
     * A page opened from the DK entry goes back by finishing; otherwise the DK home is opened.
     */
    @JavascriptInterface
    public void goQuantDKHome() {
        Log.i("testqqq", "dds");
        if (initRequest != null && initRequest.isFromDK()) {
            finish();
        } else {
            RequestManager2.openQuantDkHome();
        }
    }

    /**
     * exeType "13" makes this do nothing. Otherwise it follows the same pattern as goQuantDKHome,
     * but goes through checkDkEntrance.
     */
    @JavascriptInterface
    public void goQuantDK() {
        if (!"13".equals(initRequest.getExeType())) {
            if (initRequest != null && initRequest.isFromDK()) {
                finish();
            } else {
                RequestManager2.checkDkEntrance();
            }
        }
    }

    @JavascriptInterface
    public void isStrategyRankCourse() {
        isStrategyRankCourse = true;
    }

    /**
     * Turns on the forced-logout observer, then calls RequestManager2.requestDeviceLogin605(true).
     */
    @JavascriptInterface
    public void onQuShiWenYingLogin() {
        isLoginQuShiWenYingVipCourse = true;
        RequestManager2.requestDeviceLogin605(true);
    }

    /**
     * The dialog cannot be dismissed by back or by tapping outside. Its only button closes this
     * screen and opens MainActivity.
     */
    private void showQuShiWenYingKickOutDialog(String content) {
        Dialog dialog = new ChatCustomDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton(true, "知道了")
                .setShowCancelButton(false)
                .setOnPositiveClickListener((d, which) -> {
                    d.dismiss();
                    finish();
                    moveNextActivity(MainActivity.class, null);
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Custom notifications from the messaging SDK are ignored unless onQuShiWenYingLogin has
     * turned on this observer. The content is JSON whose msg field holds a ForceLogoutData; only
     * type "1" with an imei equal to this device's shows the kick-out dialog.
     */
    Observer<CustomNotification> mCustomNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(final CustomNotification message) {
            if (message == null) {
                return;
            }
            try {
                if (!isLoginQuShiWenYingVipCourse) {
                    return;
                }
                String content = message.getContent();
                JSONObject object = new JSONObject(content);
                String msg = object.optString("msg");
                ForceLogoutData logoutData = CommonResolver.fromJson4(msg, ForceLogoutData.class);
                if (!TextUtils.equals("1", logoutData.getType())) {
                    return;
                }
                if (logoutData.getImei().equals(DeviceUtils.getImei())) {
                    showQuShiWenYingKickOutDialog(logoutData.getContent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 通知H5
     */
    @JavascriptInterface
    public void uploadImageFinished() {
        // Deletes every queued upload file, both camera originals and compressed copies, then
        // empties the list; a null or empty list does nothing.
        if (localImgPathList != null && !localImgPathList.isEmpty()) {
            for (int i = 0; i < localImgPathList.size(); i++) {
                DownloadUtils.deleteFile(localImgPathList.get(i));
            }
            if (localImgPathList != null && !localImgPathList.isEmpty()) localImgPathList.clear();
        }
    }

    /*
     * 课程购买
     */
    @JavascriptInterface
    public void toCoursePayment(String courseID, String tel) {
        // Starts a course payment, where result 0 means success; other results send nothing to the
        // page.
        CoursePayManager.payCourseWithPhone(this, courseID, tel, new PayResultCallBack() {
            @Override
            public void onResult(int i, Object o) {

                if (0 == i) {
                    // Strategy rank courses go to the pay success screen. Other courses call
                    // coursePaymentCallBack in the page with type 1 on the UI thread, while the
                    // broadcast path in PayResultReceiver sends type 0.
                    if (isStrategyRankCourse) {
                        toStrategyRankPaySuccessPager();
                        return;
                    }
                    PayResultCallBackData data = new PayResultCallBackData();
                    data.setType(1);
                    String json = new Gson().toJson(data);
                    SystemBasicVasWebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemBasicVasWebActivity.this.webView.loadUrl("javascript:coursePaymentCallBack(" + json + ")");
                        }
                    });
                }
            }
        });
    }

    /**
     * After the login check, stores brokerId for updateViewData and then requests the broker list.
     */
    @JavascriptInterface
    public void toStockSecuritiesLogin(String brokerId, String brokerUrl) {
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        brokerID = brokerId;
        requestBrokerData();
    }

    /**
     * Parses the page's JSON into ADLinkData and routes it like an ad click; bad JSON is logged
     * and ignored.
     */
    @JavascriptInterface
    public void toBannerPage(String jsonData) {
        try {
            Gson gson = new Gson();
            ADLinkData adLinkData = gson.fromJson(jsonData, ADLinkData.class);
            AdLinkHandler.handleAdClick(adLinkData, SystemBasicVasWebActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Face verification video; the two-argument form below uses caVersionTag 1.
     */
    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void toTrademasterFaceVerify(String tipStr, int durationRecord, int caVersionTag) {
        setOpenAccountVideoDateTJZ(tipStr, durationRecord, caVersionTag);
    }

    @JavascriptInterface
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void toTrademasterFaceVerify(String tipStr, int durationRecord) {
        setOpenAccountVideoDateTJZ(tipStr, durationRecord, 1);
    }

    //隐藏底部虚拟按键
    @JavascriptInterface
    public void hideNavigationBar() {
        // Hides the navigation bar on the UI thread in sticky immersive mode, so a swipe shows it
        // only for a moment.
        runOnUiThread(() -> getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }

    //跳转到模拟炒股股票详情页
    @JavascriptInterface
    public void toATQuoteDetails(String innerCode, String stockCode, String stockName, String stockMarket) {
        RequestManager2.openQuoteDetail(innerCode, stockCode, stockName, 0, MarketTypeUtil.toMarketCode(stockMarket));
    }

    @JavascriptInterface
    public void toNewStockPurchasePage() {
        RequestManager2.openNewStockIntro(this);
    }

    /**
     * Without a title, the download progress text uses 招股书.
     */
    @JavascriptInterface
    public void openSpeedPdf(String filepath, String filename) {
        String title = "招股书";
        gspeedPdf(filepath, filename, title);
    }


    @JavascriptInterface
    public void openSpeedPdf(String filepath, String filename, String title) {
        gspeedPdf(filepath, filename, title);
    }

    /*是否已经下载成功
     */
    @JavascriptInterface
    public String switchPdfName(String filepath) {
        // Returns {"didDownload":"1"} when DownloadUtils reports the pdf as complete. Otherwise it
        // returns an empty string, also when the check throws.
        try {
            boolean flag = DownloadUtils.isDownloadComplete(filepath, "pdf");
            if (flag) {
                return "{\"didDownload\":\"1\"}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 本地浏览器打开
     *
     * @param url 裸链接
     */
    @JavascriptInterface
    public void openExternalBrowser(String url) {
        // An empty url does nothing; otherwise the system picks an app for ACTION_VIEW.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }


    @JavascriptInterface
    public void toFundPurchase(String code, String name, String marketname, String marketcode) {
        FundPageNavigator.openTabOperateWithData(code, name, marketname, marketcode, 1, 1001);
    }

    @JavascriptInterface
    public void toPlayHKUSStock() {
        ForeignTradeManager.moveToPlayHkUs(this);
    }

    /**
     * After the login check, opens foreign trading and closes this page; toGMDetail below does the
     * same and does not use its id.
     */
    @JavascriptInterface
    public void toOpenForeignAccount() {
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        ForeignTradeManager.moveToTrade(this, false);
        this.finish();
    }

    /*港美股账户详情
     */
    @JavascriptInterface
    public void toGMDetail(String id) {
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        ForeignTradeManager.moveToTrade(this, false);
        this.finish();
    }


    /*港美股虚拟账户详情
     */
    @JavascriptInterface
    @Deprecated
    public void toMyVirtualForeignAccount(String id) {
        // Sets the static ForeignTradeManager account id and accountMode 1 before opening
        // HKTradeActivity.
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        ForeignTradeManager.virtualAccountId = id;
        ForeignTradeManager.accountMode = 1;
        moveNextActivity(HKTradeActivity.class, null);
    }
    @JavascriptInterface
    public void toMyVirtualFundAccount(String accountID, String userID, String toAdmin) {
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        FundPageNavigator.openVirtualForUser(accountID, userID, toAdmin);
    }

    @JavascriptInterface
    public void toFundAccount() {
        FundPageNavigator.openRealHome("", UserSessionManager.getUserId());
    }

    @JavascriptInterface
    public void toFundAsset() {
        FundPageNavigator.openAssetHome(UserSessionManager.getUserId());
    }

    @JavascriptInterface
    public void toFundTopicDetails(String topicID) {
        FundPageNavigator.openTopicList(topicID);
    }

    @JavascriptInterface
    public void toFundGroupPurchase(String uniteID) {
        FundPageNavigator.openUniteOperateByGroup(uniteID);
    }

    @JavascriptInterface
    public void toVirtualFundGroupPurchase(String uniteID) {
        FundPageNavigator.openUniteOperateByGroup(uniteID);
    }

    @JavascriptInterface
    public void toFundSmartGroup() {
        FundPageNavigator.openUniteList();
    }

    @JavascriptInterface
    public void toVirtualFundGroupDetails(String accountID, String userID, String toAdmin, String uniteID) {
        FundPageNavigator.openAuthOrPortfolio(accountID, userID, toAdmin, uniteID);
    }

    /**
     * 跳转至个股详情
     */
    @JavascriptInterface
    public void toQuote(String innerCode, String stockCode, String stockName, String stockMarket) {
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
    }

    /**
     * 跳转至个股详情
     */
    @JavascriptInterface
    public void toQuoteNew(String innerCode, String stockCode, String stockName, String stockMarket, String status) {
        // Opens trading for the stock, passing status along, and closes this page.
        int marketID = MarketTypeUtil.getMarketId(stockMarket);
        RequestManager2.openStockTrade(marketID, innerCode, stockCode, stockName, stockMarket, status);
        finish();
    }

    /**
     * Looks the stock up in StockListManager.stockList by name and code. Each entry has its first
     * two characters dropped and is split on commas: field 0 is the id, 1 the code, 3 the name and
     * 4 the market. Example: an entry whose remainder is "id9,c1,x,n1,m1" matches name n1 and code
     * c1, giving id id9 and market m1. No match opens nothing, and a malformed entry throws, which
     * ends the search.
     */
    @JavascriptInterface
    public void toQuote(String stockCode, String stockName) {
        String stockId = "";
        String stockMarket = "";
        try {
            int stockListSize = StockListManager.stockList.size();
            for (int i = 0; i < stockListSize; i++) {
                String stockEntry = StockListManager.stockList.get(i);
                String[] infos = stockEntry.substring(2).split(",");
                String tempName = infos[3];
                String tempCode = infos[1];
                if (stockName.equals(tempName) && stockCode.equals(tempCode)) {
                    stockId = infos[0];
                    stockMarket = infos[4];
                    break;
                }
            }
            if (stockId != null && !"".equals(stockId)) {
                int marketId = MarketTypeUtil.getMarketId(stockMarket);
                RequestManager2.openFundOrStock(marketId, stockId, stockCode, stockName, stockMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*股票列表跳转地址
     */
    @JavascriptInterface
    public void toStocksList(String url, String flag) {
        // flag "1" with a non-empty url shows the record entry that opens url (code 10); anything
        // else hides it (code 11).
        Message msg = new Message();
        if (!"1".equals(flag) || CommonUtils.isEmptyString(url)) {
            msg.what = 11;
        } else {
            msg.what = 10;
            msg.obj = url;
        }
        handler.sendMessage(msg);
    }

    /*虚拟账户详情
     */
    @JavascriptInterface
    public void toVirtualAccount(String id, String userID) {
        // Uses the privacy-aware login check, then opens the virtual trade screen with
        // userTradeType 1.
        if (UserSessionManager.toLoginAfterPrivacy(SystemBasicVasWebActivity.this)) return;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setUserTradeType(1);
        activityRequestContext.setId(id);
        activityRequestContext.setUserId(userID);
        moveNextActivity(TradeVirtualActivity.class, activityRequestContext);
    }

    /* 跳转到股票登录
     */
    @JavascriptInterface
    public void tradeMasterLogin() {
        // Login dialogs must be shown on the UI thread, so this bridge and tradeMasterAccountLogin
        // go through handler codes 13 and 14.
        Message msg = new Message();
        msg.what = 13;
        handler.sendMessage(msg);
    }

    /*跳转到股票账号登录
     */
    @JavascriptInterface
    public void tradeMasterAccountLogin() {
        Message msg = new Message();
        msg.what = 14;
        handler.sendMessage(msg);
    }

    /*账号交易
     */
    @JavascriptInterface
    public void toAccountPage(int type) {
        // Handler code 15 carries type in obj; the mapping is in the handler.
        Message msg = new Message();
        msg.obj = type;
        msg.what = 15;
        handler.sendMessage(msg);
    }

    /*开户
     */
    @JavascriptInterface
    public void toOpenAccount() {
        moveNextActivity(BrokerOpenActivity.class, null);
    }

    /*开户券商
     */
    @JavascriptInterface
    public void toOpenOneAccount(String brokerID, String downUrl, String channel, String packageName, String scheme) {
        // openBrokerData keeps this broker so that a screen returning result code 4 can resume
        // opening in onActivityResult. Broker id "1" has its own flow. For other brokers,
        // openVerifyMobileIfNoMobile returning true stops here; otherwise account opening starts
        // and mobile verification begins on RequestManager2.activity.
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        BrokerData broker = new BrokerData();
        broker.setBrokerID(brokerID);
        broker.setDownUrl(downUrl);
        broker.setChannel(channel);
        broker.setPackageName(packageName);
        broker.setScheme(scheme);
        openBrokerData = broker;
        RequestManager2.requestChannel(broker.getBrokerID(), 0);
        if ("1".equals(broker.getBrokerID())) {
            BrokerTradeHelper.openAccountOpeningFlow(this, broker);
        } else {
            if (BrokerTradeHelper.openVerifyMobileIfNoMobile(this, null, broker.getBrokerID(), 2)) {
                return;
            }
            BrokerTradeHelper.openAccountOpening(broker, this);
            BrokerTradeHelper.startVerifyMobile(RequestManager2.activity, null, broker.getBrokerID(), 2);
        }
    }

    /*打开开户页面
     * type 1 已经开户
     */
    @JavascriptInterface
    public void toOpenFundAccount(int type) {
        // moveFundBindStep returning true means it has taken over. Otherwise type 1 only shows a
        // toast, and other types open the fund profile.
        if (type == 1) {
            if (!moveFundBindStep()) {
                ToastTool.showToast("您已开户成功");
            }
        } else {
            if (!moveFundBindStep()) {
                goFundProfile();
            }
        }
    }

    /*设置分享内容
     */
    @JavascriptInterface
    public void initShare(String title, String content, String url) {
        // Stores the share texts without changing the title-bar buttons, unlike the overloads that
        // take shareType.
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = url;
    }


    /**
     * shareIcon is Base64 image data. It is decoded on the calling thread and kept in
     * shareH5Bitmap, while the marker view is made visible on the UI thread. Invalid Base64 makes
     * Base64.decode throw IllegalArgumentException out of this call.
     */
    @JavascriptInterface
    public void showShareTag(String title, String content, String shareIcon) {
        runOnUiThread(() -> showShareTag.setVisibility(View.VISIBLE));
        this.shareTitle = title;
        this.shareContent = content;
        byte[] bitmapByte = android.util.Base64.decode(shareIcon, android.util.Base64.DEFAULT);
        for (int i = 0; i < bitmapByte.length; ++i) {
            if (bitmapByte[i] < 0) {//调整异常数据
                bitmapByte[i] += 256;
            }
        }

        // decodeByteArray returns null for data that is not an image; the title share button then
        // falls back to the link share.
        Bitmap imgUrl = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        shareH5Bitmap = imgUrl;
    }

    /**
     * Setup order: timer, base setup, status bar and keyboard workaround, then initWebView before
     * initViews. After that come the payment receiver, the notification observer (only when the
     * SDK init flag is set) and EventBus, and onDestroy undoes these last three.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Taken before super.onCreate, so the load time shown by handler code 5 includes
        // everything super.onCreate does.
        startTime = System.currentTimeMillis(); // 开始统计时间
        super.onCreate(savedInstanceState);

        //使状态栏透明
        translatedStatusBar();
        //设置padding和标题的高度
        setStatusBarPaddingAndHeight(mainTitleLayout);

        //适配软键盘遮挡webview
        WindowResizeWorkaround.assistActivity(this);

        initWebView();
        initViews();
        mBroadcastReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter("course_wxpay_result");
        registerReceiver(mBroadcastReceiver, intentFilter);

        if (MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mCustomNotificationObserver, true);
        }

        EventBus.getDefault().register(this);
    }

    /**
     * The cache helper may already be null if goBackNative released it. The WebView's child views
     * are removed and the WebView destroyed after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (mVasSonic != null) {
            mVasSonic.release();
            mVasSonic = null;
        }
        super.onDestroy();
        if (MyApplication.getInstance().isNeedPrivacyPermissionSDkInited()) {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mCustomNotificationObserver, false);
        }
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        webView.removeAllViews();
        webView.destroy();
        if (shareH5Bitmap != null) {
            shareH5Bitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        // Opening the trade page when leaving the screen follows an earlier loadKaihuInTrade call
        // from the page.
        if (isForeignKaihu) {
            isForeignKaihu = false;
            ForeignTradeManager.moveToTrade(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Pages that asked for refresh through initRefresh(1) reload with the current token each
        // time the screen comes back while the user is logged in.
        if (refreshState == 1 && UserSessionManager.isLogin()) {
            refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the shared DownloadUtils flag when the screen is hidden.
        DownloadUtils.downloading = false;
    }

    /**
     * Sticky subscription, so a login event posted before this screen registered is still
     * delivered; the page gets the current token through loadData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent event) {
        webView.evaluateJavascript("javascript:loadData(\"" + UserSessionManager.getUserTokenOrDevice() + "\")", null);
    }

    /**
     * Finds the views, installs the page client through the cache helper and the chrome client,
     * adds this object as "android", then loads from cache or from the network.
     */
    protected void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        selectPicLayout = (RelativeLayout) findViewById(R.id.selectPicLayout);
        progressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        logText = (TextView) findViewById(R.id.log);
        errorLayout = findViewById(R.id.errorLayout);
        // Being offline at start shows the error view. onPageCommitVisible and onPageFinished hide
        // it only when the device is connected and no error is flagged.
        if (!NetworkUtil.isConnected()) { //在没有网络的情况下显示错误界面
            errorLayout.setVisibility(View.VISIBLE);
        }
        errorLayout.setOnClickListener(v -> {
            //重置错误状态
            isReceiveError = false;
            //重新加载
            webView.reload();
        });
        webView.setDownloadListener(new ApkDownloadListener());

        webLayout = (RelativeLayout) findViewById(R.id.webLayout);
        mVasSonic.attachClient(webView, new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (!isReceiveError && NetworkUtil.isConnected()) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Payment center pages set isOpenPayBank, so back goes to the account opening
                // page.
                if (url.indexOf(URL1) >= 0 || url.indexOf(URL2) >= 0) { //如果是付款中心页
                    isOpenPayBank = true;
                }
                if (!isReceiveError && NetworkUtil.isConnected()) {
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!TextUtils.isEmpty(description)) {
                    RxHttpRequest.reportError(description);
                }
                // From API 23 on, the error flag and view are left to the request-based overload
                // below, which reacts only to main-frame failures; the description is still
                // reported first.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                isReceiveError = true;
                if (SystemBasicVasWebActivity.this.errorLayout.getVisibility() != View.VISIBLE) {
                    SystemBasicVasWebActivity.this.errorLayout.setVisibility(View.VISIBLE);
                    SystemBasicVasWebActivity.this.webView.removeAllViews();
                    SystemBasicVasWebActivity.this.webView.clearView();
                    SystemBasicVasWebActivity.this.webView.setVisibility(View.INVISIBLE);
                }
            }

            // Certificate errors ask the user: 继续 proceeds with the load and 取消 cancels it.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SystemBasicVasWebActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("继续", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decision order: niu markdown links, DK jump parameters, non-web schemes, then
                // web links whose host differs from the page's host.
                LogUtil.logInfo("url " + url);
                // 通过url处理本地跳转
                if (url.startsWith("niu://niumark.markdown")) {
                    TopicLinkHandler.openUrl(url, SystemBasicVasWebActivity.this);
                    return true;
                }
                try {
                    //区分是否跳转到小程序
                    Uri uri = Uri.parse(url);
                    String fromType = uri.getQueryParameter("fromtype");
                    String bannerId = uri.getQueryParameter("bannerId");
                    String wechatPath = uri.getQueryParameter("wechatPath");
                    // Same jump check as in setLayout, for links inside the page; a successful
                    // launch closes this screen.
                    boolean isJump = !(TextUtils.isEmpty(fromType) && TextUtils.isEmpty(bannerId) && TextUtils.isEmpty(wechatPath));
                    if (isJump && DkJumpHelper.DkJumpCompanion.launchIfDk(SystemBasicVasWebActivity.this, fromType, bannerId, wechatPath)) {
                        finish();
                        return true;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                // Links other than http and https never load in the WebView. Most schemes are
                // handed to the system, and a missing handler is ignored. The WeChat pay scheme is
                // opened separately below, after which this screen finishes.
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    try {
                        if (!url.startsWith("weixin://wap/pay?")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    }
                    if (url.indexOf("tel:") >= 0) { // 电话
                        return true;
                    } else if (url.indexOf("mailto:") >= 0) { // 邮箱
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {//使用微信客户端支付
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        finish();
                    }
                    return true;
                } else {
                    // 其他站点的页面（付款中心除外）交给系统浏览器，不在带有 android 接口的本页内加载
                    String host = Uri.parse(url).getHost();
                    // A web link stays in this WebView only when its host matches the host of url,
                    // ignoring case, or it starts with a payment center prefix. Example: with url
                    // on host A, a link to host B opens in the system browser and returns true,
                    // while another path on host A returns false and loads here.
                    if ((host == null || !host.equalsIgnoreCase(Uri.parse(SystemBasicVasWebActivity.this.url).getHost()))
                            && !url.startsWith(URL1) && !url.startsWith(URL2)) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                        }
                        return true;
                    }
                    return false;
                }
            }

            @Override
            @TargetApi(21)
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (webResourceError != null) {
                    if (!TextUtils.isEmpty(webResourceError.getDescription())) {
                        RxHttpRequest.reportError(webResourceError.getDescription().toString());
                    }
                }
                // Only main-frame failures flag the error, so failed images or scripts leave the
                // page visible.
                if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                    isReceiveError = true;
                    if (SystemBasicVasWebActivity.this.errorLayout.getVisibility() != View.VISIBLE) {
                        SystemBasicVasWebActivity.this.errorLayout.setVisibility(View.VISIBLE);
                        SystemBasicVasWebActivity.this.webView.removeAllViews();
                        SystemBasicVasWebActivity.this.webView.clearView();
                        SystemBasicVasWebActivity.this.webView.setVisibility(View.INVISIBLE);
                    }
                }
            }

        });
        WebViewChromeClient webChromeClient;
        // The chooser hook matches the API level: the Uri-array listener from 5.0 on, and the
        // single-Uri callback before that.
        if (Build.VERSION.SDK_INT >= 21) {
            webChromeClient = new WebViewChromeClient(showFIle, progressBar, handler);
        } else {
            webChromeClient = new WebViewChromeClient(openFile, progressBar, handler);
        }

        // Fullscreen video is shown over webLayout in landscape. Closing it restores the WebView
        // and portrait, and onConfigurationChanged switches the title bar to match.
        webChromeClient.setCustomViewListener(new WebViewChromeClient.CustomViewListener() {
            @Override
            public void onCustomViewShown(View view) {
                webLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.setVisibility(View.GONE);
                //全屏播放时切换为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onCustomViewClosed(View view) {
                webView.setVisibility(View.VISIBLE);
                if (view != null) webLayout.removeView(view);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        // The bridge is added before the first load, so page scripts can call it straight away.
        webView.addJavascriptInterface(this, "android");
        mVasSonic.bindWebView(webView);

        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        LogUtil.logPair("webUrl", url);
        // tryLoadCache returning false means the cache helper did not serve the page, so the
        // address is loaded normally.
        if (!mVasSonic.tryLoadCache(webView)) { //没有缓存时直接加载
            webView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void jumpToWeChatCustomerService(String corpid, String url) {
        DkJumpHelper.openCustomerServiceChat(this, corpid, url);
    }

    @JavascriptInterface
    public void jumpToSmallFishWisdomChooseWeChat(String sourceid, String url) {
        DkJumpHelper.openMiniProgram(this, sourceid, url);
    }

    @JavascriptInterface
    public void jumpToQuantifyWeChat(String fromType, String bannerId, String wechatPath) {
        DkJumpHelper.DkJumpCompanion.launchDkPage(this, fromType, bannerId, wechatPath);
    }

    @JavascriptInterface
    public void jumpToLiveWenGu(String userId, String liveId, String title, String sourceUrl) {
        AskStockActivity.intentStart(this, "", userId, liveId, sourceUrl);
    }

    /**
     * Opens url in whichever app handles ACTION_VIEW.
     */
    @JavascriptInterface
    public void openByDefaultBrowser(String url, boolean groupBeanName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @JavascriptInterface
    public String getVersion() {
        return AppEnvironment.versionName;
    }

    @JavascriptInterface
    public String getPacktype() {
        return String.valueOf(AppEnvironment.appType);
    }

    /*登录
     */
    @JavascriptInterface
    public void login() {
        UserSessionManager.toLoginPage(this, 1);
    }

    /**
     * autoMobileLogin lets the page pick the login type; the mobileLogin variants pass the fixed
     * type 101, and mobileLoginForThreeGold passes 104.
     */
    @JavascriptInterface
    public void autoMobileLogin(int type, String strMobile, String strVerifyCode) {
        UserSessionManager.toLoginWithMobile(this, type, strMobile, strVerifyCode);
    }

    @JavascriptInterface
    public void mobileLogin(String strMobile, String strVerifyCode) {
        UserSessionManager.toLoginWithMobile(this, 101, strMobile, strVerifyCode);
    }

    @JavascriptInterface
    public void mobileLogin(String strMobile, String strVerifyCode, String nickname, int fromtype, int sex) {
        UserSessionManager.toLoginWithFriend(this, 101, strMobile, strVerifyCode, nickname, fromtype, sex, "");
    }

    @JavascriptInterface
    public void mobileLoginForThreeGold(String strMobile, String strVerifyCode, String nickname, int fromtype, int sex) {
        UserSessionManager.toLoginWithFriend(this, 104, strMobile, strVerifyCode, nickname, fromtype, sex, "");
    }

    @JavascriptInterface
    public void bindMobile() {
        // Opens the find-password screen in type 2 mode, for a result with request code 1004.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setBoo(true);
        activityRequestContext.setType(2);
        moveActivityForResult(FindPwdNewActivity.class, activityRequestContext, 1004);
    }

    @JavascriptInterface
    public void closeAndGoH5(String url) {
        // Opens url in a new WebActivity and closes this page.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setUrl(url);
        moveNextActivity(WebActivity.class, activityRequestContext);
        finish();
    }

    @JavascriptInterface
    public void copy(String value) {
        try {
            CommonUtils.copyText(value, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startInviteFriend(String title, String content, String url) {
        // Sets the share texts for the invite panel and shows the panel on the UI thread; the
        // panel buttons then share shareUrl.
        appUrl = url;
        this.shareUrl = url;
        this.shareTitle = title;
        this.shareContent = content;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inviteLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @JavascriptInterface
    public void startOpenAccount(String mobile) {

    }


    /*标记海外开户
     */
    @JavascriptInterface
    public String loadKaihuInTrade() {
        // Returns "0" to the page and marks the next onPause to open foreign trading.
        isForeignKaihu = true;
        return "0";
    }

    @JavascriptInterface
    public void startToKaihu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only when TradeForeignFirstBuyActivity is in the stack: that activity is
                // finished and foreign trading is opened.
                if (AppActivityStack.getInstance().isActivityInStack(TradeForeignFirstBuyActivity.class)) {
                    AppActivityStack.getInstance().finishActivityOfClass(TradeForeignFirstBuyActivity.class);
                    ForeignTradeManager.moveToTrade(SystemBasicVasWebActivity.this, false);
                }
            }
        });
    }

    /*量化产品页面
     */
    @JavascriptInterface
    public void toQuantProductNew(String type, Boolean flag) {
        // Maps product codes to native screens; an unknown code opens nothing. flag true closes
        // this page afterwards.
        switch (type) {
            case "4441":
                moveNextActivity(NorthFlowMoneyActivity.class, null);
                break;
            case "4442":
                moveNextActivity(MarginFinancingActivity.class, null);
                break;
            case "4443":
                moveNextActivity(OpenCatchStockActivity.class, null);
                break;
            case "4444":
                moveNextActivity(DragonTigerBoardActivity.class, null);
                break;
            case "4445":
                moveNextActivity(FundFlowActivity.class, null);
                break;
            case "4446":
                moveNextActivity(CloseOrderFundingActivity.class, null);
                break;
            case "4457":
                moveNextActivity(DabanxianfengActivity.class, null);
                break;
            default:
                break;
        }
        if (flag)
            this.finish();
    }

    /*量化产品页面
     */
    @JavascriptInterface
    public void toQuantProduct(String type) {
        // Always closes this page after opening the product screen.
        toQuantProductNew(type, Boolean.TRUE);
    }

    /**
     * 跳转到量化产品详情
     */
    @JavascriptInterface
    public void toQuantProductDetail(String userId, String groupUserName) {
        RequestManager2.openStrategyPage(userId, groupUserName);
    }

    @JavascriptInterface
    public void toPacketMatchList(String cseID, String titleName) {
        RequestManager2.openMatchRanking1(413, cseID, titleName, true);
    }

    @JavascriptInterface
    public void toPacketList() {
        RedPacketsNavigator.openRedPackets(this, 1);
    }

    @JavascriptInterface
    public void goGeniusHKUSRank() {
        RequestManager2.openGeniusHkRanking();
    }

    /**
     * 分享存在图片
     *
     * @param title        分享标题
     * @param content      分享内容
     * @param imageContent 图片的base64
     */
    @JavascriptInterface
    public void shareImageByStream(String title, String content, String imageContent) {
        // Decodes the Base64 image and shares it as an image with the current shareType. Invalid
        // Base64 throws, and data that is not an image gives openShareImg a null bitmap.
        byte[] bitmapByte = android.util.Base64.decode(imageContent, android.util.Base64.DEFAULT);
        for (int i = 0; i < bitmapByte.length; ++i) {
            if (bitmapByte[i] < 0) {//调整异常数据
                bitmapByte[i] += 256;
            }
        }
        Bitmap imgUrl = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        openShareImg(title, content, imgUrl, shareType, "");
    }

    @JavascriptInterface
    public void shareUrl(String title, String content, String shareUrl) {
        // Link share with the logged-in user id, which is empty when the user is logged out.
        String userId = UserSessionManager.isLogin() ? UserSessionManager.getUserId() : "";
        openShare(title, content, shareUrl, shareType, userId, true);
    }

    /**
     * 弹出提示
     *
     * @param content 提示内容
     */
    @JavascriptInterface
    public void showToast(String content) {
        // Toasts go through handler code 3, which skips null or empty text.
        Message msg = new Message();
        msg.obj = content;
        msg.what = 3;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openApp(String packageName, String downloadUrl) {
        // Opens the installed app by package name; otherwise it sends downloadUrl to ACTION_VIEW.
        if (CommonUtils.isAppInstalled(this, packageName)) {
            CommonUtils.openInstalledApp(this, packageName);
        } else {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public String getTradeMasterTradeToken() {
        // Returns an empty string when no TjzAccountPrefs account data is stored.
        return TjzAccountPrefs.getTjzAccountData() == null ? "" : TjzAccountPrefs.getTjzAccountData().getTradeToken();
    }

    private void tradeMasterLoginClose() {
        // Posted to the WebView so the script runs on the UI thread.
        webView.post(() -> webView.evaluateJavascript("javascript:tradeMasterLoginClose()", null));
    }

    private void tradeMasterLoginSuccess(String tradeToken) {
        Map<String, String> map = new HashMap();
        // emptyIfNull makes a missing token arrive in the page as an empty string.
        map.put("tradeToken", CommonUtils.emptyIfNull(tradeToken));
        String json = new Gson().toJson(map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.post(() -> webView.evaluateJavascript("javascript:tradeMasterLoginSuccess(" + json + ")", null));
        } else {
            webView.loadUrl("javascript:tradeMasterLoginSuccess(" + json + ")");
        }
    }

    @JavascriptInterface
    public String getTradeMasterFundAccountId() {
        // Same four fields as tradeMasterAccountLoginSuccess, but returned to the caller instead
        // of pushed to the page.
        Map<String, String> map = new HashMap();
        map.put("tradeToken", CommonUtils.emptyIfNull(StockUtils.getTradeToken2()));
        map.put("fundAccountId", CommonUtils.emptyIfNull(StockUtils.getFundAccountId2()));
        map.put("fundAccountType", CommonUtils.emptyIfNull(StockUtils.getAccountType2()));
        map.put("taojinFullFundAccountId", CommonUtils.emptyIfNull(StockUtils.getFullFundAccountId2()));
        return new Gson().toJson(map);
    }

    private void tradeMasterAccountLoginSuccess() {
        // Pushes the trade token, fund account id, account type and full fund account id to the
        // page, each empty when missing.
        Map<String, String> map = new HashMap();
        map.put("tradeToken", CommonUtils.emptyIfNull(StockUtils.getTradeToken2()));
        map.put("fundAccountId", CommonUtils.emptyIfNull(StockUtils.getFundAccountId2()));
        map.put("fundAccountType", CommonUtils.emptyIfNull(StockUtils.getAccountType2()));
        map.put("taojinFullFundAccountId", CommonUtils.emptyIfNull(StockUtils.getFullFundAccountId2()));

        String json = new Gson().toJson(map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.post(() -> webView.evaluateJavascript("javascript:tradeMasterAccountLoginSuccess(" + json + ")", null));
        } else {
            webView.loadUrl("javascript:tradeMasterAccountLoginSuccess(" + json + ")");
        }
    }

    //打开交易密码验证
    @JavascriptInterface
    public void toVerifyTradePassword(int isLockSms) {
        // Shows the trade password dialog on the UI thread through handler code 18.
        Message msg = new Message();
        msg.what = 18;
        handler.sendMessage(msg);
    }

    /**
     * 跳转至盘中和合
     */
    @JavascriptInterface
    public void toDayHarmonyPage() {
        startActivity(new Intent(this, MarketDayTradeActivity.class));
    }

    /*获取用户token
     */
    @JavascriptInterface
    public String getUserToken() {
        // Returns an empty string when the user is logged out, and otherwise the value from
        // getUserTokenOrDevice.
        if (UserSessionManager.isLogin()) {
            Log.e("getUser", "Token");
            return UserSessionManager.getUserTokenOrDevice();
        }
        Log.e("getUser", "Token---- ");
        return "";
    }

    /*设置关闭按钮显示
     */
    @JavascriptInterface
    public void initClose(int showClose) {
        // 0 hides and 1 shows the close button; other values apply the last choice again.
        if (showClose == 0) {
            showCloseBoo = false;
        } else if (showClose == 1) {
            showCloseBoo = true;
        }
        setClosePage(showCloseBoo);

    }

    /**
     * 跳转至个股详情分时tab
     */
    @JavascriptInterface
    public void toQuoteOnMinuteTab(String innerCode, String stockCode, String stockName, String stockMarket, int minuteIndex) {
        RequestManager2.openMinuteStock(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket, minuteIndex);
    }

    /**
     * 跳转至个股详情日k tab
     */
    @JavascriptInterface
    public void toQuoteOnDkTab(String innerCode, String stockCode, String stockName, String stockMarket) {
        RequestManager2.openFundOrStockFromDk(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);

    }

    /*设置跳过按钮
     */
    @JavascriptInterface
    public void skipTest(int skip) {
        // 0 hides and 1 shows the skip button; other values repeat the last choice, and the result
        // goes through handler code 8.
        if (skip == 0) {
            showSkipBoo = false;
        } else if (skip == 1) {
            showSkipBoo = true;
        }
        Message msg = new Message();
        msg.obj = showSkipBoo;
        msg.what = 8;
        handler.sendMessage(msg);

    }

    @JavascriptInterface
    public void goToPlate(final String id, String name) {
        RequestManager2.openConceptStocksById(id, name);
    }

    @JavascriptInterface
    public void telPhone(String phoneNumber) {
        SubscribeStockHelper.dialPhone(SystemBasicVasWebActivity.this, phoneNumber);
    }

    @JavascriptInterface
    public void subscribeGenius(String id) {
        RequestManager2.subscribeUser(id);
    }


    @JavascriptInterface
    public void goTopic(String messageID) {
        RequestManager2.openTopicDefault(messageID, messageID, true);
    }

    @JavascriptInterface
    public void toStockPage(String stockName, String innerCode, String market, String stockCode) {
        RequestManager2.openSubscribeStock(market, innerCode, stockCode, stockName, "0");
    }

    @JavascriptInterface
    public void goFundDetails(String fundMarket, String innerCode, String fundCode, String fundName) {
        RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(fundMarket), innerCode, fundCode, fundName, fundMarket, "virtual");
    }

    @JavascriptInterface
    public void goFundHome(String userId) {
        FundPageNavigator.openRealHome(" 基金实盘交易 ", userId);
    }

    @JavascriptInterface
    public void goFundPortfolioDetails(String userId, String id) {
        FundPageNavigator.openPortfolioByFid(id, null, userId);
    }

    @JavascriptInterface
    public void goFundProfile() {
        FundPageNavigator.openAssetHome(UserSessionManager.getUserId());
    }

    @JavascriptInterface
    public void goBbsBlock(int forumStatus, String id) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setReplyType(forumStatus);
        RequestManager2.prepareFidRequest(activityRequestContext, 117, 1, 1, id, true);
    }

    @JavascriptInterface
    public void goBbsMain() {
        moveNextActivity(BbsActivity2.class, null);
    }

    @JavascriptInterface
    public void toStockSecuritiesList() {
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        BrokerTradeHelper.openBrokerSelect(SystemBasicVasWebActivity.this);
    }

    @JavascriptInterface
    public void toVirtualABuy(String stockMarket, String innerCode, String stockCode, String stockName, int buySellType) {
        if (UserSessionManager.toLoginPage(SystemBasicVasWebActivity.this, 1)) return;
        // Only market codes 1, 2, 10, 11, 12 and 13 open the virtual buy or sell screen; other
        // markets do nothing.
        if (stockMarket.equals("1") || stockMarket.equals("2") || stockMarket.equals("10") || stockMarket.equals("11") || stockMarket.equals("12") || stockMarket.equals("13")) {
            ActivityRequestContext model = ActivityRequestContextFactory.createWithTimeType(-1, innerCode, stockCode, stockName, stockMarket);
            model.setUserTradeType(1);
            model.setBuySellType(buySellType);
            moveNextActivity(TradeActivity.class, model);
        }
    }

    @JavascriptInterface
    public int getScreenWidth() {
        return AppEnvironment.screenWidth;
    }

    @JavascriptInterface
    public void toNiubaoHome() {
        QuantNavigator.openBullBaoHome();
    }

    /**
     * 更新自选股状态
     */
    @JavascriptInterface
    public void updateMyStockState(String inner, int state) {
        // State 0 adds the stock to the watch list and 1 removes it; other states are ignored.
        if (state == 0) {//添加
            MyStockManager.recordStockCode(inner, 0);
        } else if (state == 1) {//取消
            MyStockManager.removeStockCode(inner, 0);
        }
    }

    @JavascriptInterface
    public void toNiuBaoPayment(String cid, int paytime) {
        // After the privacy-aware login check, cid and paytime are passed on as strings.
        if (UserSessionManager.toLoginAfterPrivacy(SystemBasicVasWebActivity.this)) return;
        startActivity(NiuBaoPayActivity.getStartIntent(SystemBasicVasWebActivity.this, "" + cid, "" + paytime));
    }


    @JavascriptInterface
    public void toTreasurePage() {
        QuantNavigator.openBullBaoHome();
    }

    @JavascriptInterface
    public void toIntroReverseVarietiesPage() {
        RequestManager2.openReverseList(SystemBasicVasWebActivity.this);
    }

    @JavascriptInterface
    public void toChip(String id) {
        QuantNavigator.openChipDetails(id, "", "");
    }

    @JavascriptInterface
    public void toClinicShares(String stockCode, String userid, String userName) {
        if (UserSessionManager.toLoginAfterPrivacy(this)) return;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setStockCode(stockCode);
        activityRequestContext.setUserId(userid);
        activityRequestContext.setUserName(userName);
        moveNextActivity(AskStockChatActivity.class, activityRequestContext);
    }

    @JavascriptInterface
    public void toCourseDetail(String courseID) {
        // Started for a result, which onActivityResult sends to the page through
        // courseStateCallback.
        CoursePayManager.openCourseDetailForResult(this, courseID, REQUEST_CODE_TO_COURSE_DETAIL);
    }

    @JavascriptInterface
    public void toFullScreen(final String url) {
        LogUtil.logDebug(" getH5 toFullScreen", "" + url);
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(-1);
        activityRequestContext.setUrl(url);
        moveNextActivity(WebActivity.class, activityRequestContext);
    }

    @JavascriptInterface
    public void toHKTab() {
        MarketOfHKFragmentActivity.startActivity(SystemBasicVasWebActivity.this);
    }

    @JavascriptInterface
    public void toUSTab() {
        MarketOfUSFragmentActivity.startActivity(SystemBasicVasWebActivity.this);
    }

    @JavascriptInterface
    public void toVirtualForeignAccount(String accountID) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
        activityRequestContext.setId(accountID);
        moveNextActivity(ForeignPortfolioActivity.class, activityRequestContext);
    }

    @JavascriptInterface
    public void toVirtualFundAccount(String accountID) {
        FundPageNavigator.openPortfolioWithTitle("", accountID, "", 1);
    }

    @JavascriptInterface
    public void toFundLanding() {
        FundPageNavigator.openShopWindow();
    }


    @JavascriptInterface
    public void toFundRevenueRanking(int fundAccountId) {
        FundPageNavigator.openRankList(fundAccountId);
    }

    @JavascriptInterface
    public void toUserSetting() {
        RequestManager2.openUserSettings(67, UserSessionManager.getUserId(), true);
    }

    @JavascriptInterface
    public void toFundXianJinBao() {
        FundPageNavigator.openCashHome();
    }

    @JavascriptInterface
    public void toFundDebutDetail(String innerCode, String stockCode, String stockName, String stockMarket) {
        FundPageNavigator.openDebut(innerCode, stockCode, stockName, stockMarket);
    }

    /**
     * Closes this screen and opens the pay success screen. Both payment paths call it after a
     * successful strategy rank course payment.
     */
    public void toStrategyRankPaySuccessPager() {
        finish();
        PaySuccessActivity.start(this);
    }

    /**
     * Bridge name for refreshData, which onResume also calls.
     */
    @JavascriptInterface
    public void refresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Rebuilds url with loadType 1 so the token is current, stores it back into url and
        // reloads the page.
        String newUrl = url = getUrl(url, 1);
        webView.loadUrl(newUrl);
        LogUtil.logInfo(" refresh url " + webView.getUrl());
    }

    /**
     * For subclasses: decorates a new address through getUrl, where type 1 adds the token. It only
     * stores the result and leaves loading to the caller.
     */
    protected void updateUrl(String url, int type) {
        this.url = getUrl(url, type);
    }

    /**
     * Subclasses set url here. setLayout calls it after paramStr is built and before the cache is
     * prepared.
     */
    protected abstract void setUrl();

    /**
     * Only downloads ending in .apk are handed to the system; other downloads are ignored.
     */
    class ApkDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Course payment result from the "course_wxpay_result" broadcast. A missing result extra reads
     * as -10000, so only an explicit 0 counts as success.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", -10000);
            if (result == 0) {
                if (isStrategyRankCourse) {
                    toStrategyRankPaySuccessPager();
                } else {
                    PayResultCallBackData data = new PayResultCallBackData();
                    data.setType(result);
                    String json = new Gson().toJson(data);
                    webView.loadUrl("javascript:coursePaymentCallBack(" + json + ")");
                    // Also queries the bill with the payType and billNo kept in CoursePayManager.
                    CoursePayManager.queryPayBill(SystemBasicVasWebActivity.this, CoursePayManager.payType, CoursePayManager.billNo);
                }
            }
        }
    }
}
