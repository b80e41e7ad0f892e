/*
 * Hosts a WebView whose pages drive native screens through a JavaScript bridge registered under
 * the name android, so most public methods here are page-callable entry points that open trade,
 * fund, forum, live and payment screens. onCreate builds the shared query parameters, calls the
 * subclass's setUrl and then loads whatever currentUrl holds, with updateUrl available to append
 * those parameters and optionally the user token. Bridge methods run off the UI thread, so visible
 * changes go through numbered messages to messageHandler or through runOnUiThread. Page
 * file-upload requests open a picture chooser layer whose result is answered in onActivityResult.
 * Network replies come back through updateViewData keyed by request id. A payment-result broadcast
 * receiver and a notification observer for forced logout are registered in onCreate and removed in
 * onDestroy.
 */
package com.talrevel.stock.activity.basic;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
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
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeForeignFirstBuyActivity;
import com.talrevel.stock.TradeVirtualActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.ForceLogoutData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultCallBackData;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RedPacketsNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.BrokerResolver;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.SubscribeResolver;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.strategy.rank.PaySuccessActivity;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DeviceUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.DownloadUtils;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for web screens; a subclass must implement setUrl and may use updateUrl to build
 * the address that onCreate loads.
 */
@Deprecated
public abstract class SystemBasicWebActivity extends SystemBasicShareActivity{

    /**
     * Created in onCreate and destroyed in onDestroy; bridge callbacks and handler messages use it
     * in between.
     */
    protected WebView webView;
    private RelativeLayout webLayout;
    protected ProgressBar progressBar;             //进度条
    /**
     * Loaded by onCreate after setUrl. Its host also decides which http(s) links stay inside this
     * WebView and which are sent to the system browser.
     */
    protected String currentUrl="";               //当前加载的URl
    /**
     * Layer opened by startInviteFriend; goBack hides it first, before any page history is used.
     */
    private RelativeLayout inviteLayout;		   //是否显示邀请层
    private String inviteUrl="http://www.invite.example/app_invitation.aspx";
    
    protected String shareTitle;
    protected String shareContent;
    protected String shareUrl;
    protected int shareType;
    protected boolean fixedFlag=true;
    /**
     * Only the value 1 changes anything: goBack then finishes even when the WebView has history.
     * Every other value keeps the default back behaviour.
     */
    private int closeState=-1;         //关闭状态  -1：有历史则返回，无历史则关闭页面,1:关闭页面
    /**
     * Passed to setClosePage on every in-page back step, so the close button keeps the state last
     * chosen through initClose.
     */
    private boolean closeFlag=true;    //关闭标志位
    
    protected int refreshState=0;      //webview刷新状态

    /**
     * Set by loadKaihuInTrade and consumed once in onPause, which then moves to the trade screen.
     */
    private boolean kaihuStarted=false;

    /**
     * Holds the channel, version and package-type query string built in onCreate, and getUrl
     * appends it to every address.
     */
    private String commonParams;       // 参数汇总

    /**
     * Last state requested through skipTest. It is kept unchanged when skipTest receives a value
     * other than 0 or 1.
     */
    private boolean skipEnabled=true;

    private RelativeLayout shareLayout;
    private RelativeLayout closePageLayout;
    private ImageView shareIcon;
    private TextView wxBtnView;
    private TextView msgBtnView;
    private TextView qqBtnView;
    private TextView weiboBtnView;
    private TextView cancelBtnView;
    private ImageView loadView;
    /**
     * Chooser layer for camera or album. Its visibility also tells the file-chooser callbacks
     * whether a request is already pending.
     */
    private RelativeLayout selectPicLayout;
    private TextView cameraBtnView;
    private TextView choosePhotoBtnView;
    private TextView cancelChooseView;

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the picture results
     * apart from course detail with these values.
     */
    private static final int REQUEST_CHOOSE_PHOTO = 0;
    private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_COURSE_DETAIL = 1100;
    private static final int REQUEST_BROKER_OPEN = 102;
    /**
     * Pending file-chooser answer for the single-Uri callback path. It is answered and cleared in
     * cancelShowSelectPic.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending file-chooser answer for the Uri-array path used from API 21. Only one request is
     * held at a time.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Kept after a camera or album button is pressed, because CommonUtils.getImagePath needs it
     * together with the returned data.
     */
    private Intent photoIntent;
    /**
     * Broker built by toOpenOneAccount. onActivityResult reuses it when a result arrives with
     * resultCode 4.
     */
    private BrokerData pendingBroker;
    /**
     * Collects camera originals and compressed copies so uploadImageFinished can delete them after
     * the page reports the upload done.
     */
    private List<String> uploadedPaths;
    /**
     * Broker id that the page asked for. The 257 branch of updateViewData matches it against the
     * returned broker list.
     */
    private String pendingBrokerId;

    protected abstract void setUrl();

    /**
     * Stores the decorated address in currentUrl. A method of 1 adds the user token as well as the
     * common parameters.
     */
    protected void updateUrl(String url, int method) {
        currentUrl = getUrl(url, method);
    }

    /**
     * Returns an empty string for a null url. Otherwise the common parameters are always appended,
     * and with method 1 a usertoken value is appended before them.
     */
    private String getUrl(String url, int method) {
        String token;
        if (url == null) {
            return "";
        }
        if (method == 1) {
            // A logged-out user gets an empty token, so the page still receives a usertoken key
            // with no value.
            if (UserSessionManager.isLogin()) {
                token = UserSessionManager.getUserTokenOrDevice();
            } else {
                token = "";
            }
            // When the url already ends with a usertoken key, the token is appended straight after
            // it. For example, a.html?usertoken= with token T becomes a.html?usertoken=T&s=...
            // followed by the other common parameters.
            if (url.indexOf("?usertoken=") != -1 || url.indexOf("?userToken=") != -1) {
                url = url + token + "&" +commonParams;
            } else if (url.indexOf("?") != -1) {
                url = url + "&usertoken=" + token + "&" + commonParams;
            } else {
                url = url + "?usertoken=" + token + "&" + commonParams;
            }
        } else {
        	// Without the token, the common parameters are joined with & or ? depending on whether
        	// the url already has a query.
        	if(url.indexOf("?")!=-1){
        		url=url+"&"+commonParams;
        	}
        	else{
        		url=url+"?"+commonParams;
        	}
        }
        return url;
    }

    //显示或隐藏分享按钮
    @JavascriptInterface
    public void showShareBtn(int btnState)
    {
    	// btnState becomes the handler message code directly. Only 0, 1 and 9 have title-bar
    	// meanings in messageHandler; the other codes run unrelated branches.
    	Message message=new Message();
    	message.what=btnState;
    	messageHandler.sendMessage(message);
    }
    
    @JavascriptInterface
    public void setClosePage(boolean bool)
    {
    	// Posted to the UI thread as code 6, whose branch shows the close button for true and
    	// hides it for false.
    	Message message=new Message();
    	message.obj=Boolean.valueOf(bool);
    	message.what=6;
    	messageHandler.sendMessage(message);
    }

    /**
     *初始化分享
     * @param title 分享内容标题
     * @param content 分享内容
     * @param url   分享链接
     * @param shareType 标题按钮状态 1：显示分享按钮 0：显示刷新按钮 9：都隐藏
     */
    @JavascriptInterface
    public void initShare(String title,String content,String url,int shareType){
        // The title, content and url stored here are used later by the title-bar share button and
        // the invite buttons.
        this.shareTitle=title;
        this.shareContent=content;
        this.shareUrl=url;
        this.showShareBtn(shareType);
    }

    /**
     * 分享当前页面查询链接
     * @param title
     * @param content
     * @param url
     */
    @JavascriptInterface
    public void shareUrl(String title,String content,String url){
        // Logged-out users share with an empty user id. The stored shareType field is passed on,
        // not any page value.
        String userId="";
        if(UserSessionManager.isLogin())
        {
            userId=UserSessionManager.getUserId();
        }
        openShare(title, content, url,shareType,userId,true);
    }
    /**
     * 分享当前网页
     * @param title 标题
     * @param content 内容
     * @param shareUrl 分享链接
     * @param shareType  0 微薄  1  微信 2  朋友圈 3  QQ  4 QZone  5 短信
     */
    @JavascriptInterface
    public void share(String title,String content,String shareUrl,int  shareType)
    {
     	// The user id is taken only when logged in, otherwise it stays empty.
     	String userId="";
     	if(UserSessionManager.isLogin())
     	{
     		userId=UserSessionManager.getUserId();
     	}
     	SHARE_MEDIA shareMedia = null;	
     	try {
    	     // Nothing is shared while currentUrl is empty; the user gets a toast and the method
    	     // returns.
    	     if(CommonUtils.isEmpty(currentUrl))
   	         {
   	         	ToastTool.showToast("网络错误，或不支持分享");
   	         	return;
   	         }
   	        // Content longer than 80 characters is cut to its first 80. For example, a
   	        // 120-character text keeps characters 0 to 79.
   	        if(content!=null&&content.length()>80)
   	        {
   	         	content=content.substring(0, 80);
   	        }
   	        // Codes 1 to 5 pick a media constant in the switch, and code 0 picks its own constant
   	        // in the else branch. Any other code leaves shareMedia null, so nothing is shared.
   	        if (shareType != 0) {
   	            switch (shareType) {
   	                case 1: //微信
   	                	shareMedia = SHARE_MEDIA.WEIXIN;
   	                    break;
   	                case 2:	//微信朋友圈
   	                	shareMedia=SHARE_MEDIA.WEIXIN_CIRCLE;
   	                	break;
   	                case 3: //QQ
   	                    shareMedia=SHARE_MEDIA.QQ;
   	                    break;
   	                case 4: // QZone
   	                    shareMedia=SHARE_MEDIA.QZONE;
   	                    break;
   	                case 5:
   	                	shareMedia=SHARE_MEDIA.SMS;
   	                	break;
   	            }
   	        }
   	        else{
   	        	shareMedia=SHARE_MEDIA.SINA;	//分享到新浪微博
   	        }
   	        if(shareMedia != null) {
   	        	// The final argument is the shareType field set by the five-argument initShare,
   	        	// not this method's shareType parameter.
   	        	ShareHelper.getInstance(this).shareWithBitmap(shareMedia, content, title, shareUrl, userId, this.shareType, 0, null);
   	        }
   	       } catch (Exception e) {	
   	           e.printStackTrace();
   	       }
    }

    /**
     * 显示toast
     * @param txt
     */
    @JavascriptInterface
    public void showToast(String txt)
    {
    	// Posted as code 3, whose branch ignores null or empty text before showing the toast.
    	Message message=new Message();
    	message.obj=txt;
    	message.what=3;
    	messageHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void setWebTitle(String name) {
        // Posted as code 2. The handler skips null or empty names, so the current title stays in
        // place.
        Message msg=new Message();
        msg.what=2;
        msg.obj=name;
        messageHandler.sendMessage(msg);

    }



    /**
     * Set once by the page through isStrategyRankCourse and never reset here. After that,
     * successful payments open the pay-success screen instead of calling back into the page.
     */
    private boolean strategyRankCourse;
    @JavascriptInterface
    public void isStrategyRankCourse(){
        strategyRankCourse = true;
    }


    /**
     * 立即付款(微信支付)
     */
    @JavascriptInterface
    public void toCoursePayment(String courseId, String tel){
        // A result type of 0 counts as success; any other type is ignored. On success the page's
        // coursePaymentCallBack receives JSON built from a PayResultCallBackData with type 1.
        CoursePayManager.payCourseWithPhone(this, courseId, tel, new PayResultCallBack() {
            @Override
            public void onResult(int type, Object data) {
                if (type==0){
                    if (strategyRankCourse){
                        toStrategyRankPaySuccessPager();
                    }else {
                        PayResultCallBackData returnData = new PayResultCallBackData();
                        returnData.setType(1);
                        Gson gson = new Gson();
                        String json = gson.toJson(returnData);
                        webView.loadUrl("javascript:coursePaymentCallBack("+json+")");
                    }

                }
            }
        });

    }

    public void toStrategyRankPaySuccessPager() {
        // finish only marks the activity for closing, so PaySuccessActivity.start still runs with
        // this activity as its context.
        finish();
        PaySuccessActivity.start(this);
    }

    /**
     * Receives the course_wxpay_result broadcast registered in onCreate. A missing result extra
     * reads as -10000, so only an explicit 0 is treated as success.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("result", -10000);
            if (type==0){
                if (strategyRankCourse) {
                    toStrategyRankPaySuccessPager();
                } else {
                    PayResultCallBackData returnData = new PayResultCallBackData();
                    // The JSON type is the received value, which is 0 in this branch, unlike the
                    // direct callback in toCoursePayment, which sends 1.
                    returnData.setType(type);
                    Gson gson = new Gson();
                    String json = gson.toJson(returnData);
                    webView.loadUrl("javascript:coursePaymentCallBack(" + json + ")");

                    // After notifying the page, asks for the bill status using the pay type and
                    // bill number held in CoursePayManager. The reply is handled by the 370 branch
                    // of updateViewData.
                    CoursePayManager.queryPayBill(SystemBasicWebActivity.this, CoursePayManager.payType, CoursePayManager.billNo);
                }

            }
        }
    }

    /**
     * Set when a finished page's url contains either payment address. goBack then replaces the
     * history instead of stepping back.
     */
    boolean paymentPageReached;
    PayResultReceiver payResultReceiver;
    String paymentUrl = "https://www.pa-sys.com/v2/payment";
    String paymentUrlBackup = "https://www2.pa-sys.com/v2/payment";

    /**
     * Loads the given address and attaches both the WebViewClient and the chrome client, including
     * full-screen video handling.
     */
    public void getWebHTMl5(String webUrl)
    
    {
        LogUtil.printTagged("webUrl  ",webUrl);
    	webView.loadUrl(webUrl);   	
	    webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageCommitVisible(WebView view, String url) {
				super.onPageCommitVisible(view, url);
				// Hides the loading image as soon as the first frame of the new page is committed.
				loadView.setVisibility(View.GONE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// A page whose url contains either payment address sets the flag that goBack later
				// checks.
				if (url.indexOf(paymentUrl) >= 0 || url.indexOf(paymentUrlBackup) >= 0) {
					paymentPageReached = true;
				}
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		    @Override
		    public void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler, String host, String realm) {
		        super.onReceivedHttpAuthRequest(view, handler, host, realm);
		    }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
            	LogUtil.print("url "+url);		             
                // For http(s) links, a missing host or a host differing from currentUrl's host
                // opens the system browser, unless the link starts with a payment address.
                // Returning false lets this WebView load same-host and payment pages itself.
                if (url.startsWith("http:") || url.startsWith("https:") ) {                       
                    // 其他站点的页面（付款中心除外）交给系统浏览器，不在带有 android 接口的本页内加载
                    String host = Uri.parse(url).getHost();
                    if ((host == null || !host.equalsIgnoreCase(Uri.parse(currentUrl).getHost()))
                            && !url.startsWith(paymentUrl) && !url.startsWith(paymentUrlBackup)) {
                        try {
                            // A failure to start the browser is ignored, and the link is still
                            // consumed by returning true.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                        }
                        return true;
                    }
                    return false;
                }
                try {
                    // Otherwise allow the OS to handle it
                	if (!url.startsWith("weixin://wap/pay?")) {
                	Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                	startActivity(intent);
                	}
				} catch (Exception e) {
					
				}
                // tel and mailto links were already offered to the system above. Returning true
                // keeps the WebView from loading them.
                if(url.indexOf("tel:")>=0)
                {                	
                    return true;
                }
                else if (url.indexOf("mailto:") >= 0) {
                	return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                	Intent intent = new Intent();
                	intent.setAction(Intent.ACTION_VIEW);
                	intent.setData(Uri.parse(url));
                	startActivity(intent);
                	finish();
                }
                return true;
            }
        });

	    WebChromeClient webClient;

	    // From API 21 the chrome client gets the Uri-array chooser callback, and below that the
	    // single-Uri one. The progress bar and handler are shared with it.
	    if (Build.VERSION.SDK_INT >= 21) {
		    webClient = new WebViewChromeClient(chromeClientCallback, progressBar, messageHandler);
	    } else {
		    webClient = new WebViewChromeClient(fileChooserCallback, progressBar, messageHandler);
	    }
	    ((WebViewChromeClient)webClient).setCustomViewListener(new WebViewChromeClient.CustomViewListener() {
			@Override
			public void onCustomViewClosed(View view) {
				// Undoes onCustomViewShown: shows the page again, removes the full-screen view and
				// returns to portrait.
				webView.setVisibility(View.VISIBLE);
				if(view!=null) {
					webLayout.removeView(view);
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			}

			@Override
			public void onCustomViewShown(View view) {
				// The full-screen view fills webLayout while the WebView is hidden, and the
				// orientation is forced to landscape. onConfigurationChanged then hides the title
				// bar.
				webLayout.addView(view,new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				webView.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});
	    webView.setWebChromeClient(webClient);
    }

    // 5.0 以下的文件选择回调
    WebViewChromeClient.OpenFileChooserCallback fileChooserCallback = new WebViewChromeClient.OpenFileChooserCallback() {
        @Override
        public void onOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // A request that arrives while the chooser layer is visible is not stored. The
            // callback passed earlier stays the one that will be answered.
            if (!selectPicLayout.isShown()) {
                uploadMessage = uploadMsg;
                selectPicLayout.setVisibility(View.VISIBLE);
                // Makes sure the image directory exists before the camera or album result writes
                // there.
                fixDirPath();
            }
        }
    };

    // 5.0 及以上的文件选择回调
    WebViewChromeClient.ShowFileChooserListener chromeClientCallback = new WebViewChromeClient.ShowFileChooserListener() {
        @Override
        public boolean onFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returns true only when the request was accepted and the layer shown. Returning false
            // tells the WebView that no chooser was opened.
            if (!selectPicLayout.isShown()) {
                uploadMessageAboveL = filePathCallback;
                selectPicLayout.setVisibility(View.VISIBLE);
                fixDirPath();
                return true;
            }
            return false;
        }
    };

    @Override
	protected void goBack() {
		if(inviteLayout.isShown())
		{
			inviteLayout.setVisibility(View.GONE);
			return;
		}
		if(selectPicLayout.isShown()) {
			cancelShowSelectPic();
			return;
		}
		// History is used only when the page has not set closeState to 1.
		if(webView.canGoBack()&&closeState!=1)
        {
		    //选择进行替换
            setClosePage(closeFlag);
			// Instead of stepping back through payment pages, the account-opening page is loaded
			// and the flag reset. History is cleared one second later, so a later back press finds
			// no earlier entries and finishes.
			if (paymentPageReached) {
				currentUrl = "https://openaccount.broker.example/Embed/openaccount/index.html#!/";
				webView.loadUrl(currentUrl);
				paymentPageReached = false;
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						webView.clearHistory();
					}
				}, 1000);
			} else {
				webView.goBack();
			}
        }else{
        	finish();
        }
	}

    @JavascriptInterface
    public void closePage(){
        // Bridge calls arrive off the UI thread, so finish is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }
    /**
     * 设置title 刷新按钮
     * @param state
     */
	@JavascriptInterface
    public void initRefresh(int state){
        // Stored for the title refresh button; nothing in this class reads it.
        this.refreshState=state;
    }

	/**
	 * 设置返回键按钮是否关闭页面
	 * @param state
	 */
	@JavascriptInterface
	public void setCloseSate(int state){
        this.closeState=state;
    }

    /**
     * 设置跳过按钮  0 隐藏  1 显示
     * @param state
     */
    @JavascriptInterface
    public void skipTest(int state){
        // Only 0 and 1 change the state. Every call still posts code 8 with the current value, so
        // the skip button is refreshed anyway.
        if(state==0){
            this.skipEnabled=false;
        }else if(state==1){
            this.skipEnabled=true;
        }
        Message message=new Message();
        message.obj=Boolean.valueOf(skipEnabled);
        message.what=8;
        messageHandler.sendMessage(message);
    }

    /**
     * 获取用户Token
     * @return
     *
     */
    @JavascriptInterface
    public String getUserToken()
    {

        // Logged-out users get an empty string rather than the device token.
        if(UserSessionManager.isLogin()) {
            Log.e("getUser", "Token");
            return UserSessionManager.getUserTokenOrDevice();
        }else{
            Log.e("getUser", "Token---- ");
            return "";
        }
    }

    /**
     * 获取当前App版本号
     * @return
     */
    @JavascriptInterface
    public String getVersion() {

        return AppEnvironment.versionName;
    }

    @JavascriptInterface
    public void requestBrokerData() {
        // Request id 257 is handled in updateViewData, which opens the broker matching
        // pendingBrokerId.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(257);
        context.setType(1);
        addRequestToRequestCache(context);
    }

    @JavascriptInterface
    public void toStockSecuritiesList() {
        // When the login check returns true, the method stops here without opening the broker
        // list.
        if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }
        BrokerTradeHelper.openBrokerSelect(this);
    }

    @JavascriptInterface
    public void toStockSecuritiesLogin(String brokerId, String brokerUrl) {
        if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }

        // Must be set before the request so the 257 reply can find the matching broker.
        pendingBrokerId = brokerId;
        requestBrokerData();
    }


	@JavascriptInterface
    public void toVirtualABuy(String type, final String id, final String code,final String name, int buySellType)
    {
		if(UserSessionManager.toLoginPage(this, 1)) {
			return;
		}
		// Only the type strings 1, 2, 10, 11, 12 and 13 open the simulated trade screen; any other
		// type does nothing.
		if(type.equals("1") ||type.equals("2") || type.equals("10") ||type.equals("11")||type.equals("12")||type.equals("13"))
		{
			
			ActivityRequestContext mRequestContext = ActivityRequestContextFactory.createWithTimeType(-1, id, code, name,type);
			// User trade type 1 selects simulated trading, as the inline note says; the buy/sell
			// direction comes straight from the page.
			mRequestContext.setUserTradeType(1);//1 模拟盘, 2 实盘
			mRequestContext.setBuySellType(buySellType);
			moveNextActivity(TradeActivity.class, mRequestContext);
		}
    }
	
    /**
     * 跳转到模拟交易
     * @param id
     */
    @JavascriptInterface
    public void toVirtualAccount(String id,String userId)
    {
    	// This entry uses the privacy-aware login check, unlike most trade entries here, which use
    	// toLoginPage.
    	if(UserSessionManager.toLoginAfterPrivacy(this)) {
    		return;
    	}
    	ActivityRequestContext mRequestContext = new ActivityRequestContext();
    	mRequestContext.setUserTradeType(1);//1 模拟盘, 2 实盘
    	mRequestContext.setId(id);
    	mRequestContext.setUserId(userId);
    	moveNextActivity(TradeVirtualActivity.class, mRequestContext);
    }
    /**
     * 跳转到美股模拟交易
     * @param id
     */
    @JavascriptInterface
    public void toVirtualForeignAccount(String id)
    {
    	// Opens the foreign portfolio with no login check, passing only the id.
    	ActivityRequestContext mRequestContext = new ActivityRequestContext(-1);
    	mRequestContext.setId(id);
    	moveNextActivity(ForeignPortfolioActivity.class, mRequestContext);
    }
    /**
     * 进入美股实盘列表
     */
	@JavascriptInterface
	public void toPlayHKUSStock() {
		ForeignTradeManager.moveToPlayHkUs(this);
	}
    
    /**
     * 实盘全部比赛入口
     */
    @JavascriptInterface
    public void goAllMatch()
    {
    	RequestManager2.openMyStockMatch(99, "", 1,true);
    }
    
    /**
     * 打开pdf
     * @param title pdf名
     * @param url   pdf链接
     */
    
    @JavascriptInterface
    public void openPDF(final String title,final String url)
    {
    	// Runs on its own thread because the download blocks. The handler is passed along so the
    	// download code can post back to the UI thread.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
		        // Files go into a package-named folder on external storage, under the path built
		        // here.
		        String downloadPath = Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/";
	        	DownloadUtils.downloadPdf(downloadPath,url, title,SystemBasicWebActivity.this, messageHandler);
			}
		}).start();	
    }
    // 处理网页接口发来的界面更新
    Handler messageHandler = new Handler() {
        // Runs on the thread whose looper was current when the activity was built, normally the UI
        // thread. Each what value is one UI action requested by a bridge method or a reply.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//显示title分享按钮隐藏刷新按钮
                shareIcon.setImageResource(R.drawable.titlebar_black_shareicon_skin);
                shareLayout.setVisibility(View.VISIBLE);
                titleRefreshBtn.setVisibility(View.GONE);
            } else if(msg.what==0) {//隐藏分享按钮 显示刷新按钮
                shareLayout.setVisibility(View.GONE);
                titleRefreshBtn.setVisibility(View.VISIBLE);
            } else if(msg.what==2){

                String name=(String)msg.obj;
                if(name==null||"".equals(name)) {
                    return;
                }
                titleNameView.setText(""+name);
            } else if(msg.what==3) {
                String toastText=(String)msg.obj;
                if(toastText==null||"".equals(toastText)) {
                    return;
                }
                ToastTool.showToast(toastText);
            }else if(msg.what==4) {
                String pdfName= (String) msg.obj;
                if(pdfName==null||"".equals(pdfName))
                {
                    return;
                }
                // The PDF name is placed inside single quotes in the JavaScript call to the page's
                // changePdfTitle.
                webView.loadUrl("javascript:changePdfTitle('"+pdfName+"')");
            }else if(msg.what==5) {
                // Code 5 ends the loading phase: it hides the loading image and progress bar and
                // lifts the image block set in onCreate.
                loadView.setVisibility(View.GONE);
                webView.getSettings().setBlockNetworkImage(false);
                progressBar.setVisibility(View.GONE);
            }else if(msg.what==6) {
                // Code 6 always carries a Boolean in obj, as posted by setClosePage.
                boolean boo=(Boolean)msg.obj;
                if(boo)
                {
                    closePageLayout.setVisibility(View.VISIBLE);
                }
                else{
                    closePageLayout.setVisibility(View.GONE);
                }
            }else if(msg.what==7) {
                // Carries the subscribe result from the 327 branch of updateViewData into the
                // page's subscribeGeniusData.
                webView.loadUrl("javascript:subscribeGeniusData("+msg.obj+")");
            }else if(msg.what==8) {
                // Shows the talk button as a skip button when true, and hides it when false.
                boolean boo=(Boolean)msg.obj;
                if(boo)
                {
                    talkBtn.setVisibility(View.VISIBLE);
                    talkText.setTextColor(getResColor(R.color.color_first_text));
                    talkText.setText("跳过");
                }else{
                    talkBtn.setVisibility(View.GONE);
                }
            }else if(msg.what==9) {
                //隐藏TITLE分享按钮和刷新按钮
                shareLayout.setVisibility(View.GONE);
                titleRefreshBtn.setVisibility(View.GONE);
            }
        }
    };
    
    @JavascriptInterface
    public void initClose(int state){
    	// Only 0 and 1 change closeFlag; in every case the close button is then refreshed from it.
    	if(state==0){
            this.closeFlag=false;
        }else if(state==1){
            this.closeFlag=true;
        }
        setClosePage(closeFlag);
    }
    
    @JavascriptInterface
    public void initShare(String title,String content,String url,int state1,int state2)
    {
    	// Unlike the four-argument form, this one stores the share type separately (state2) from
    	// the title-bar state (state1).
    	this.shareTitle=title;
        this.shareContent=content;
        this.shareUrl=url;
        this.shareType = state2;
        this.showShareBtn(state1);
    }
    
    @JavascriptInterface
    public void initShare(String title,String content,String url)
    {	
    	// Only stores share content and leaves the title-bar buttons and shareType as they were.
    	this.shareTitle=title;
        this.shareContent=content;
        this.shareUrl=url;
    }
    
    @JavascriptInterface
    public void goTopic(String id)
    {
    	RequestManager2.openTopicDefault(id, id, true);
    }
    
    @JavascriptInterface
    public void goGenius(String id,String name)
    {
    	RequestManager2.openPersonPageOrLive(50, id, name, true);
    }
    
    /**
     * 排行榜
     * @param type
     * @param rankDesc
     *
     */
    @JavascriptInterface
    public void goGeniusRanking(int type,String rankDesc){
    	// The page's type and rankDesc are not used; the rank list always opens with 0.
    	RequestManager2.openGeniusRankList(0);
    }

    @JavascriptInterface
    public void goQuantDK()
    {
        RequestManager2.openQuantDkHome();
    }
    
    @JavascriptInterface
    public void toOpenOneAccount(String brokerID,String downUrl,String channel,String packageName,String scheme)
    {
    	if(UserSessionManager.toLoginPage(this, 1)) {
    		return;
    	}
    	// Built from the page's arguments and kept in pendingBroker so onActivityResult can
    	// continue account opening.
    	BrokerData brokerData = new BrokerData();
    	brokerData.setBrokerID(brokerID);
    	brokerData.setDownUrl(downUrl);
    	brokerData.setChannel(channel);
    	brokerData.setPackageName(packageName);
    	brokerData.setScheme(scheme);
    	this.pendingBroker = brokerData;
    	RequestManager2.requestChannel(brokerData.getBrokerID(), 0);
    	// Broker id 1 skips the mobile verification step; every other id starts it.
    	if(!"1".equals(brokerData.getBrokerID())) {
    		BrokerTradeHelper.startVerifyMobile(RequestManager2.activity, null, brokerData.getBrokerID(), 2);
    	}
    }
    
    @JavascriptInterface
    public void logRealTrade(String brokerId)
    {
    	RequestManager2.requestChannel(brokerId, 1);
    }
    
    @JavascriptInterface
    public void toQuote(String id,String stockCode,String name,String type)
    {
    	RequestManager2.openStockDetail(MarketTypeUtil.getMarketType(type), id, stockCode, name, type);
    }
    
    @JavascriptInterface
    public void toQuote(String stockCode,String name)
    {
    	try {
    		String id="";
    		String type="";
			// Each stockList entry is read by dropping its first two characters and splitting on
			// commas. Field 0 is the id, 1 the code, 3 the name and 4 the type. For example,
			// XY7,600001,a,Bank,2 gives id 7, code 600001, name Bank and type 2.
			int length = StockListManager.stockList.size();
			for (int i = 0; i < length; i++) {
	            String strStock = StockListManager.stockList.get(i).substring(2);
	            String[] myStocks = strStock.split(",");
	            id=myStocks[0];
	            String curStockCode=myStocks[1];
	            String stockName = myStocks[3];
	            type=myStocks[4];
	            if (name.equals(stockName)
	                    && stockCode .equals(curStockCode))
	            {
	            	break;
	            }
	            else{
	            	// A non-matching entry resets id and type, so after the loop they are set only
	            	// when an entry matched both name and code.
	            	id="";
		            type="";	
	            }
	        }
			// With no match, nothing opens; short entries or a missing list end in the catch
			// below.
			if(id==null||"".equals(id))
			{
				return;
			}
			RequestManager2.openStockDetail(MarketTypeUtil.getMarketType(type), id, stockCode, name, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    @JavascriptInterface
    public void telPhone(String num)
    {
    	SubscribeStockHelper.callPhone(this,num);
    }
    /**
     * 跳转到视频直播页面
     */
	@JavascriptInterface
	public void toOpenScreenLive(String videoId, String liveId, String userId, String type) {
		LiveManager.moveToVideo(this,videoId,liveId,userId,type);
	}

	/**
	 * 跳转到文字直播
	 * @param liveId
	 * @param userId
	 */
	@JavascriptInterface
	public void toOpenNativeLive(String liveId, String userId) {
		LiveManager.moveToTextLive(this,liveId);
	}

	/**
	 * 跳转到热门直播
	 */
	@JavascriptInterface
	public void goLiveHotList() {
		LiveManager.moveToRmdLive(this,0);
	}


    @JavascriptInterface
    public void hideNavigationBar(){
        // The system UI change must run on the UI thread; sticky immersive mode hides the
        // navigation bar until the user swipes it back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }
	
	/**
	 * 发帖子
	 */
	@JavascriptInterface
	public void sendTopic()
	{
		if(UserSessionManager.toLoginPage(this, 1)) {
			return;
		}
		ActivityRequestContext mRequestContext = new ActivityRequestContext();
		// The forum id is the literal text null, not a null reference.
		mRequestContext.setFid("null");
        moveNextActivity(StockTalkActivity.class, mRequestContext);
	}
	
	/**
	 * 比赛详情
	 */
	@JavascriptInterface
	public void goMatchDetail(String id)
	{
		// Opens the match ranking and then finishes this screen, so back returns to the screen
		// below.
		RequestManager2.openMatchRanking(85, id, "", "0", "",true);
    	finish();
	}
	
	/**
	 * 参加比赛
	 */
	@JavascriptInterface
	public void joinMatch(String matchID,String matchName)
	{
		RequestManager2.openMatchRanking(85, matchID, matchName, "0", "",true);
    	finish();
	}
	
	/**
	 * 基金首页
	 */
	
	@JavascriptInterface
	public void toFundLanding(){
		FundPageNavigator.openShopWindow();
	}
	
	/**
	 * 基金账户
	 */
	@JavascriptInterface
	public void toFundAccount(){
		FundPageNavigator.openRealHome("",UserSessionManager.getUserId());
	}

	@JavascriptInterface
	public void goFundHome(String userId){
		FundPageNavigator.openRealHome(" 基金实盘交易 ", userId);
	}
	
	/**
	 * 基金排行榜
	 * @param rankType
	 */
	@JavascriptInterface
	public void toFundRevenueRanking(int rankType){
		FundPageNavigator.openRankList(rankType);
	}
	
	/**
	 * 基金资产
	 */
	@JavascriptInterface
	public void toFundAsset(){
		FundPageNavigator.openAssetHome(UserSessionManager.getUserId());
	}
	
	/**
	 * 虚拟资产
	 */
	@JavascriptInterface
	public void toVirtualFundAccount(String accountId){
		FundPageNavigator.openPortfolioWithTitle("", accountId, "",1);
	}
	
	/***
	 *基金小金宝
	 */
	@JavascriptInterface
	public void toFundXianJinBao(){
		FundPageNavigator.openCashHome();
	}
	
	/**
	 * 基金智能组合
	 */
	@JavascriptInterface
	public void toFundSmartGroup(){
		FundPageNavigator.openUniteList();
	}
	
	/**
	  * 基金购买页面
	  * @param InnerCode 内部代码
	  * @param fundCode  基金代码
	  * @param fundName  基金名称
	  */
	@JavascriptInterface
	public void toFundPurchase(String InnerCode,String fundCode,String fundName,String market){
		FundPageNavigator.openTabOperateWithData(InnerCode, fundCode, fundName,market,1,1001);
	}
	
	/**
	 * 基金详情页面
	 */
	@JavascriptInterface
	public void goFundDetails(String fundMarket,String innerCode,String fundCode,String fundName){
		RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketType(fundMarket), innerCode, fundCode, fundName, fundMarket,"virtual");
	}
	
	/**
	 * 基金组合主题详情
	 */
	@JavascriptInterface
	public void toFundTopicDetails(String topicId){
		FundPageNavigator.openTopicList(topicId);
	}
	
	/**
	 * 基金组合详情
	 */
	@JavascriptInterface
	public void goFundPortfolioDetails(String userId,String id){	
		FundPageNavigator.openPortfolioByFid(id, null, userId);
	}
	
	/**
	 * 基金组合购买
	 */
	@JavascriptInterface
	public void toFundGroupPurchase(String portfolioId){
		FundPageNavigator.openUniteOperateByGroup(portfolioId);
	}
	
	/**
	 * 虚拟组合详情页
	 */
    @JavascriptInterface
    public  void toVirtualFundGroupDetails(String accountId, String userId, String isAuthFundUser, String fid){
        FundPageNavigator.openAuthOrPortfolio(accountId,userId,isAuthFundUser,fid);
    }
    /**
	 * 虚拟基金组合页面
	 */
	@JavascriptInterface
	public void toVirtualFundGroupPurchase(String fundId){
		FundPageNavigator.openUniteOperateByGroup(fundId);
	}

    @JavascriptInterface
    public void toFundDebutDetail(String innerCode,String stockCode,String stockName,String stockMarket){
        FundPageNavigator.openDebut(innerCode,stockCode,stockName,stockMarket);
    }
    
    /**
     * 虚拟基金交易界面
     */
    @JavascriptInterface
    public void toMyVirtualFundAccount(String accountId,String userId,String isAuthFundUser){
    	if(UserSessionManager.toLoginPage(this, 1)) {
    		return;
    	}
    	FundPageNavigator.openVirtualForUser(accountId, userId, isAuthFundUser);
    }
    @Deprecated
    @JavascriptInterface
	public void toMyVirtualForeignAccount(String accountId) {
		if(UserSessionManager.toLoginPage(this, 1)) {
			return;
		}
		// Stores the account id and mode in shared ForeignTradeManager fields, which
		// HKTradeActivity is opened without other data.
		ForeignTradeManager.virtualAccountId = accountId;
		ForeignTradeManager.accountMode = 1;
		moveNextActivity(HKTradeActivity.class, null);
	}

    @JavascriptInterface
    public void toGMDetail(String fundAccount) {
        if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }
        // Moves to foreign trading and then closes this page; toOpenForeignAccount follows the
        // same steps.
        ForeignTradeManager.moveToTrade(this, false);
        finish();
    }
    
    
    /**
     * 用户开户
     */
    @JavascriptInterface
    public void toOpenAccount(){
    	moveNextActivity(BrokerOpenActivity.class,null);
    }
    
    /**
     * 用户美股开户
     */
    @JavascriptInterface
    public void toOpenForeignAccount(){
    	if(UserSessionManager.toLoginPage(this, 1)) {
    		return;
    	}
    	ForeignTradeManager.moveToTrade(this, false);
    	finish();
    }
    
    /***
     * 基金开户
     * @param type
     */
    @JavascriptInterface
    public void toOpenFundAccount(int type){
    	// With type 1, the user gets a toast only when moveFundBindStep returns false. With any
    	// other type, a false result opens the fund profile instead.
    	if(type==1){
    		if(!moveFundBindStep()){
    			ToastTool.showToast("您已开户成功");
    		}
    	}else {
    		if(moveFundBindStep()){}
    		else {
    			goFundProfile();
    		}
    	}
    }

    @JavascriptInterface
    public void copy(String string){
        try {
			CommonUtils.copyToClipboard(string, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /***
     * 跳转到基金个人
     */
    @JavascriptInterface
    public void goFundProfile(){
    	FundPageNavigator.openAssetHome(UserSessionManager.getUserId());
    }
    
	/**
	 * 笔记排行
	 */
	@JavascriptInterface
	public void goNoteRankList() {
		RequestManager2.openNoteRank();
	}
	
	@JavascriptInterface
	public void goNoteDetail(String noteId) {
		RequestManager2.openNoteDetail(noteId);
	}
	
	/**
	 * 筹码分析
	 * @param innerCode
	 */
	@JavascriptInterface
	public void toChip(String innerCode)
	{
		QuantNavigator.openChipDetails(innerCode,"","");
	}
	
	/**
	 * 订阅股神
	 * @param subId
	 */
	@JavascriptInterface
	public void subscribeGenius(String subId)
	{
		RequestManager2.subscribeUser(subId);
	}
	
	/**
	 * 股票急诊室
	 * @param stockCode
	 * @param userId
	 * @param userName
	 */
	@JavascriptInterface
	public void toClinicShares(String stockCode,String userId,String userName)
	{
		if(UserSessionManager.toLoginAfterPrivacy(this)) {
			return;
		}
    	ActivityRequestContext mRequestContext = new ActivityRequestContext();
    	mRequestContext.setStockCode(stockCode);
    	mRequestContext.setUserId(userId);
    	mRequestContext.setUserName(userName);
        moveNextActivity(AskStockChatActivity.class, mRequestContext);
	}
	
	/**
	 * 股票A类行情
	 * @param innerCode
	 * @param stockCode
	 * @param stockName
	 * @param type
	 */
	@JavascriptInterface
	public void toATQuoteDetails(String innerCode,String stockCode,String stockName,String type)
	{
		RequestManager2.openQuoteDetail(innerCode, stockCode, stockName, 0, MarketTypeUtil.getQuoteMarketType(type));
	}
	
	/**
	 * 跳转到板块
	 * @param actionId
	 * @param actionName
	 */
	@JavascriptInterface
	public void goToPlate(String actionId,String actionName)
	{
		RequestManager2.openConceptStocksById(actionId, actionName);
	}
	
	/**
	 * 刷新
	 */
	@JavascriptInterface
	public void refresh()
	{
		refreshData();
	}
	
	/**
	 * 跳转到论坛版块
	 * @param forumStatus
	 * @param id
	 */
	@JavascriptInterface
	public void goBbsBlock(int forumStatus,String id)
	{
        ActivityRequestContext mRequestContext = new ActivityRequestContext();
        mRequestContext.setReplyType(forumStatus);
		RequestManager2.prepareFidRequest(mRequestContext, 117, 1, 1, id, true);
	}
	
	@JavascriptInterface
	public void goBbsMain()
	{
		moveNextActivity(BbsActivity2.class, null);
	}

	/**
	 * 美股排行榜
	 */
	@JavascriptInterface
	public void goGeniusHKUSRank()
	{
		RequestManager2.openGeniusHkRanking();
	}

	/**
	 *进入用户对话
	 * @param userId
	 * @param userName
	 */
	@JavascriptInterface
	public void goForDialogue(String userId,String userName)
	{
		RequestManager2.openTalkRecordDefault(1, userId, userName, true);
	}

	@JavascriptInterface
	public void onQuShiWenYingLogin() {
		// Enables the forced-logout handling in kickOutObserver; until this runs, every
		// notification is ignored.
		forceLogoutEnabled = true;
		RequestManager2.requestDeviceLogin605(true);
	}

    private boolean forceLogoutEnabled = false;

    @JavascriptInterface
    public void bindMobile(){
        ActivityRequestContext context = new ActivityRequestContext();
        context.setBoo(true);
        context.setType(2);
        // Request code 1004 has no branch of its own in onActivityResult, so its result falls into
        // the general branch.
        moveActivityForResult(FindPwdNewActivity.class,context,1004);
    }

    @JavascriptInterface
    public void startOpenAccount(String mobileNo){
    }

    @JavascriptInterface
    public String loadKaihuInTrade(){
        // Marks that account opening began inside the page, so the next onPause moves to the trade
        // screen.
        kaihuStarted = true;
        return "0";
    }

    @JavascriptInterface
    public void startToKaihu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only when the first-buy screen is in the activity stack: it closes it and
                // reopens trading from here.
                if (AppActivityStack.getInstance().isActivityInStack(TradeForeignFirstBuyActivity.class)) {
                    AppActivityStack.getInstance().finishActivityOfClass(TradeForeignFirstBuyActivity.class);
                    ForeignTradeManager.moveToTrade(SystemBasicWebActivity.this, false);
                }
            }
        });
    }

    @JavascriptInterface
    public void login() {
        UserSessionManager.toLoginPage(this, 1);
    }

    @JavascriptInterface

    public String getGMToken() {
        // Returns a JSON text with the app token, the trade token and a flow number.
        JSONObject respData = new JSONObject();
        try {
            respData.put("niuguToken", UserSessionManager.getUserTokenOrDevice());
            respData.put("tradeToken", ForeignTradeManager.tradeToken);
            // The post-increment sends the current value and advances the shared counter. For
            // example, with tradeMode at 5 the page gets flowno 5 and the field becomes 6.
            respData.put("flowno", ForeignTradeManager.tradeMode++);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return respData.toString();
    }

	/**
	 * 查看钱包明细
	 */
	@JavascriptInterface
	public void toPacketList(){
		RedPacketsNavigator.openRedPackets(this, 1);
	}

	@JavascriptInterface
	public void toPacketMatchList(String cseID, String type){
		RequestManager2.openMatchRanking1(413, cseID, type, true);
	}

    @Override
    protected void updateViewData(int requestID, String result) {
        // 327 is a subscribe reply; its notice dialog is shown and its result goes to the page
        // through message code 7.
        if (requestID == 327) {
            SubscribeResponse response = SubscribeResolver.parseSubscribe(result);
            if (response != null) {
                DialogHelper.showNoticeByType(response.getCode(), response.getTitle(), response.getContent(), response.getUrl());
                Message message = new Message();
                message.what = 7;
                message.obj = response.getResult();
                messageHandler.sendMessage(message);
            }
        } else if (requestID == 257) {
            // The 257 reply opens the first broker whose id equals pendingBrokerId. A null or
            // empty list, or no match, does nothing.
            List<BrokerData> brokerList = BrokerResolver.parseBrokerList(result);
            if (brokerList != null && !brokerList.isEmpty()) {
                for (BrokerData brokerData : brokerList) {
                    if (TextUtils.equals(brokerData.getBrokerID(), pendingBrokerId)) {
                        BrokerTradeHelper.openBrokerForOrder(brokerData, false, this);
                        break;
                    }
                }
            }
        } else if (requestID == 370) {
            // The 370 reply is the bill query: status 1 shows a confirm dialog, 0 a dialog whose
            // link calls the returned phone number, and 2 a close dialog. Other statuses show
            // nothing.
            final PayResultData payResult = CommonResolver.fromJson4(result, PayResultData.class);
            if ("1".equals(payResult.getPaystatus())) {
                DialogHelper.showConfirmDialogOnCurrent(payResult.getContent(), payResult.getTitle(), "确定", null,
                        R.color.color_fund_f23030, 0, null, null);
            } else if ("0".equals(payResult.getPaystatus())) {
                DialogHelper.showConfirmDialogWithLinkOnCurrent(payResult.getContent(), payResult.getTitle(), "关闭", null,
                        R.color.color_first_text, 0, null, null, payResult.getTelphone(),
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                SubscribeStockHelper.callPhone(SystemBasicWebActivity.this, payResult.getTelphone());
                            }
                        });
            } else if ("2".equals(payResult.getPaystatus())) {
                DialogHelper.showConfirmDialogOnCurrent(payResult.getContent(), payResult.getTitle(), "关闭", null,
                        R.color.color_first_text, R.color.color_fund_f23030, null, null);
            }
        }
    }

    @Override
    protected void refreshData() {
        // Reloads whatever the WebView currently shows, which may differ from currentUrl after
        // navigation.
        webView.reload();
        LogUtil.print(" refresh url "+webView.getUrl());
    }

    @JavascriptInterface
    public void startInviteFriend(String title,String content,String url)
    {
        // The invite layer uses the stored title and content. The invite buttons share shareUrl,
        // not this url.
        inviteUrl=url;
        this.shareTitle=title;
        this.shareContent=content;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inviteLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void inviteViaMsg()
    {
        // Each invite helper shares the stored content to one media constant and then hides the
        // invite layer.
        ShareHelper.getInstance(this).share2(SHARE_MEDIA.SMS,shareContent,shareTitle,shareUrl,"",shareType);
        inviteLayout.setVisibility(View.GONE);
    }
    private void inviteViaWeibo()
    {
        ShareHelper.getInstance(this).share2(SHARE_MEDIA.SINA,shareContent,shareTitle,shareUrl,"",shareType);
        inviteLayout.setVisibility(View.GONE);
    }
    private void inviteViaWx()
    {
        ShareHelper.getInstance(this).share2(SHARE_MEDIA.WEIXIN,shareContent,shareTitle,shareUrl,"",shareType);
        inviteLayout.setVisibility(View.GONE);
    }
    private void inviteViaQQ()
    {
        ShareHelper.getInstance(this).share2(SHARE_MEDIA.QQ,shareContent,shareTitle,shareUrl,"",shareType);
        inviteLayout.setVisibility(View.GONE);
    }
    @JavascriptInterface
	public void goInviteFriend(final String title, final String url) {
    	if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }
		// An empty url opens nothing; otherwise a new WebActivity is started on the UI thread with
		// request id -1 and type 1.
		if(!CommonUtils.isEmpty(url))
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivityRequestContext context=new ActivityRequestContext();
					context.setRequestID(-1);
					context.setUrl(url);
					context.setTitle(title);
					context.setType(1);
					moveNextActivity(WebActivity.class,context);
				}
			});
		}
	}

	@JavascriptInterface
	public void toCourseDetail(final String courseId) {
		// The course page result comes back under REQUEST_COURSE_DETAIL and is passed to the
		// page's courseStateCallback.
		CoursePayManager.openCourseDetailForResult(this, courseId, REQUEST_COURSE_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
            // resultCode 4 is checked before the request code, so any screen returning 4 resumes
            // account opening with pendingBroker, if one is set.
            if (resultCode == 4) {
                if (pendingBroker == null) return;
                BrokerTradeHelper.openAccountOpening(pendingBroker, this);
            } else if(requestCode==REQUEST_COURSE_DETAIL){
				String courseId = data.getStringExtra("courseID");
				String payType = data.getStringExtra("payType");
				// courseId and payType are inserted into the JavaScript call without quotes.
				webView.loadUrl("javascript:courseStateCallback("+courseId+","+payType+")");
			}
			else{
			// All other results are forwarded to the share library first when it is initialised,
			// so its login and share flows still get their results.
			if (MyApplication.getInstance().isInitedUMeng()) {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			}
			// Any non-OK result, such as a cancelled camera, answers the pending chooser with
			// null. Otherwise the page would keep waiting for a file.
			if (resultCode != RESULT_OK) {
				cancelShowSelectPic();
				return;
			}
			if (requestCode == REQUEST_CHOOSE_PHOTO || requestCode == REQUEST_CAMERA) {
				try {
					if (uploadMessage != null || uploadMessageAboveL != null) {
						// 获取图片路径
						String path = CommonUtils.getImagePath(this, photoIntent, data);
						// A path that is missing or points to no file also answers null, so the
						// page's request does not stay open.
						if (TextUtils.isEmpty(path) || !new File(path).exists()) {
							cancelShowSelectPic();
							return;
						}
						if(uploadedPaths == null) {
							uploadedPaths = new ArrayList<>();
						}
						// Camera originals are recorded for deletion; album originals are not, so
						// uploadImageFinished never removes a file from the user's gallery.
						if(requestCode != REQUEST_CHOOSE_PHOTO) {
							uploadedPaths.add(path);
						}
						// The compressed copy is what the page receives. It is recorded after
						// delivery so it is deleted too.
						String newPath = ImageUtil2.compressImage(this, path);
						Uri uri = Uri.fromFile(new File(newPath));
						// Uses the same API level split as getWebHTMl5, so the callback answered
						// here is the one that was stored.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
						} else {
							uploadMessage.onReceiveValue(uri);
						}
						uploadedPaths.add(newPath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void uploadImageFinished(){
         // Deletes every recorded temporary image and empties the list, so a later upload starts
         // with no old paths.
         if(uploadedPaths!=null&&!uploadedPaths.isEmpty()){
             for(int i=0;i<uploadedPaths.size();i++){
                 DownloadUtils.deleteFile(uploadedPaths.get(i));
             }
			 if(uploadedPaths!=null&&!uploadedPaths.isEmpty()){
				 uploadedPaths.clear();
			 }

         }
	}

    private void cancelShowSelectPic() {
        selectPicLayout.setVisibility(View.GONE);

        // Answers each pending callback with null and drops it, so a later answer cannot reach a
        // request that was already closed.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    private void fixDirPath() {
        String path = CommonUtils.getImageDir();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void onKickOutDialogClick(DialogInterface dialog, int which){
		// The dialog's only button closes this screen and opens MainActivity.
		dialog.dismiss();
		finish();
		moveNextActivity(MainActivity.class,null);
	}

	private void showQuShiWenYingKickOutDialog(String content) {
		Dialog customDialog = new ChatCustomDialog.Builder(this).setMessage(content).setPositiveButton(true, "知道了")
			.setShowCancelButton(false).setOnPositiveClickListener((dialogInterface, i) -> {
				onKickOutDialogClick(dialogInterface, i);
			}).create();
		// The dialog cannot be dismissed by touching outside or by back, so the button is the only
		// way out.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(false);
		customDialog.show();
	}

	Observer<CustomNotification> kickOutObserver = new Observer<CustomNotification>() {
		@Override
		public void onEvent(CustomNotification message) {
			if (message != null) {
				try {
					// Notifications count only after onQuShiWenYingLogin has enabled this
					// handling.
					if (!forceLogoutEnabled) {
						return;
					}
					String notice = message.getContent();

					// The notification content is JSON whose msg field holds another JSON text,
					// parsed into ForceLogoutData.
					JSONObject jsonObject = new JSONObject(notice);
					String notify = jsonObject.optString("msg");
					ForceLogoutData data =
						CommonResolver.fromJson4(notify, ForceLogoutData.class);
					String type = data.getType();
					// Only type 1 whose IMEI equals this device's IMEI shows the kick-out dialog;
					// any other type or device is ignored.
					if (!TextUtils.equals("1", type)) {
						return;
					}
					if (data.getImei().equals(DeviceUtils.getImei())) {
						showQuShiWenYingKickOutDialog(data.getContent());
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}
		}
	};

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar, which matches the full-screen video switch in the
        // custom-view listener; portrait shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mainTitleLayout != null) {
                mainTitleLayout.setVisibility(View.GONE);
            }
        } else {
            if (mainTitleLayout != null) {
                mainTitleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        inviteLayout = (RelativeLayout) findViewById(R.id.inviteLayout);
		translatedStatusBar();
		setStatusBarPaddingAndHeight(mainTitleLayout);
        selectPicLayout = (RelativeLayout) findViewById(R.id.selectPicLayout);
        cameraBtnView = (TextView) findViewById(R.id.cameraBtn);
        choosePhotoBtnView = (TextView) findViewById(R.id.choosePhotoBtn);
        cancelChooseView = (TextView) findViewById(R.id.cancelChoose);
		webView = (WebView) findViewById(R.id.webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Network images stay blocked until handler code 5 lifts the block.
        webSettings.setBlockNetworkImage(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
		// Pages reach every JavascriptInterface method here through window.android.
		webView.addJavascriptInterface(this, "android");
        progressBar = (ProgressBar) findViewById(R.id.webProgressBar);
		shareLayout=(RelativeLayout)findViewById(R.id.titleShareBtn);
		shareIcon=(ImageView)findViewById(R.id.shareImageView);
		shareLayout.setOnClickListener(clickListener);
		closePageLayout=(RelativeLayout)findViewById(R.id.titleClosePageBtn);
		closePageLayout.setOnClickListener(clickListener);
		wxBtnView=(TextView)findViewById(R.id.wxBtn);
		msgBtnView=(TextView)findViewById(R.id.msgBtn);
		cancelBtnView=(TextView)findViewById(R.id.cancelBtn);
		qqBtnView=(TextView)findViewById(R.id.qqBtn);
		weiboBtnView=(TextView)findViewById(R.id.weiboBtn);
		loadView=(ImageView)findViewById(R.id.loadView);
        webLayout=(RelativeLayout)findViewById(R.id.webLayout);
		Glide.with(this).load(R.drawable.h5_loading).into(loadView);
		wxBtnView.setOnClickListener(clickListener);
		msgBtnView.setOnClickListener(clickListener);
		cancelBtnView.setOnClickListener(clickListener);
		qqBtnView.setOnClickListener(clickListener);
		weiboBtnView.setOnClickListener(clickListener);
        cameraBtnView.setOnClickListener(clickListener);
        choosePhotoBtnView.setOnClickListener(clickListener);
        cancelChooseView.setOnClickListener(clickListener);
        selectPicLayout.setOnClickListener(clickListener);
		// Built before setUrl, so an updateUrl call inside setUrl sees it. If it were built later,
		// getUrl would append the text null instead.
		commonParams="s="+ AppEnvironment.channel
				+"&version="+ AppEnvironment.versionName
				+"&packtype="+ AppEnvironment.appType;
		setUrl();
		// Loads whatever currentUrl the subclass's setUrl left, or the empty default.
		getWebHTMl5(currentUrl);

		payResultReceiver = new PayResultReceiver();
		// The action name here must match the broadcast sent after a course payment; the receiver
		// is removed in onDestroy.
		this.registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));

		// Registers kickOutObserver; onDestroy passes false to the same call to remove it.
		NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(kickOutObserver, true);
	}
    
    View.OnClickListener clickListener=new View.OnClickListener() {	
		@Override
		public void onClick(View v) {		
			switch (v.getId()) {
            case R.id.titleShareBtn:
            	String userId="";
            	if(UserSessionManager.isLogin())
            	{
            		userId=UserSessionManager.getUserId();
            	}
            	// The title-bar share uses the stored content with share type -1.
            	openShare(shareTitle, shareContent, shareUrl, -1,userId);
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
		    	finish();
		    	break;
            case R.id.cameraBtn:
                // The chosen intent is kept in photoIntent for getImagePath. The layer is hidden
                // without answering the pending callback, which waits for onActivityResult.
                photoIntent = CommonUtils.getCameraIntent(SystemBasicWebActivity.this);
                startActivityForResult(photoIntent, REQUEST_CAMERA);
                selectPicLayout.setVisibility(View.GONE);
                break;
            case R.id.choosePhotoBtn:
                photoIntent = CommonUtils.getAlbumIntent();
                startActivityForResult(photoIntent, REQUEST_CHOOSE_PHOTO);
                selectPicLayout.setVisibility(View.GONE);
                break;
            case R.id.cancelChoose:
				// Cancelling answers the pending chooser with null as well as hiding the layer.
				cancelShowSelectPic();
                break;
		    default:
				break;
			}
			
		}
	};
	
	 @Override
	protected void setLayout() {
		 // Hardware acceleration is requested before the content view is set.
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		 setContentView(R.layout.webview);
		
		
	}
	 
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 // Removes the observer and the receiver registered in onCreate, then destroys the
		 // WebView.
		 NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(kickOutObserver, false);

		 if(payResultReceiver!=null){
			 this.unregisterReceiver(payResultReceiver);
		 }
		 if (webView != null) {
			 // Child views are removed before destroy, including any full-screen view still
			 // attached.
			 webView.removeAllViews();
			 webView.destroy();
		 }
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		if(webView!=null) {
		webView.onPause();
		}
		// The flag is cleared first, so the move to trading happens once per loadKaihuInTrade
		// call.
		if(kaihuStarted){
			kaihuStarted = false;
			ForeignTradeManager.moveToTrade(this, false);
		}
	}
	
	 @Override
	protected void onResume() {
		 super.onResume();
		 if(webView!=null) {
			 webView.onResume();
		 }
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared downloading flag whenever this screen stops.
		DownloadUtils.downloading=false;
	}
}
