/*
 * A two-page ViewSwitcher for trade registration and login: child 0 registers by SMS code and
 * child 1 logs in to the trade server. When attached, it wires both pages and prefills the last
 * saved account. It shows registration or login according to TradeUserState, or reports success at
 * once if the user is already logged in. A login click runs an APN check, which warns only once.
 * Debug builds then show a site speed test; the flow then connects through the shared
 * TradeManager. SMS requests go through SmsNetManager. mHandler carries the countdown, progress
 * dialogs and speed-test messages, and detaching clears them and cancels pending requests.
 */
package cn.ixrira.page.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.ixrira.data.AbstractUserInfo;
import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.LoginAccountInfo;
import cn.ixrira.data.ServerManager;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.TradeUserState;
import cn.ixrira.data.pkg.sms.CheckCodePackage;
import cn.ixrira.data.pkg.sms.GetCodePackage;
import cn.ixrira.data.pkg.sms.SmsHead;
import cn.ixrira.data.pkg.sms.SmsNetManager;
import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.data.pkg.trade.TradeHead;
import cn.ixrira.data.pkg.trade.UserLoginPackage;

import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.site.SiteHelper;
import com.gallenia.libs.network.okhttp.site.SiteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterLoginSwitcher extends ViewSwitcher implements View.OnClickListener,TradeInterface {

	/** 注册页 **/
	public static final int PAGE_REGISTER = 0;
	
	/** 登录页 **/
	public static final int PAGE_LOGIN = 1;
	
	/** 登录类型 **/
	public static final String EXTRA_KEY_LOGINTYPE = "key_logintype";
	
	/**
	 * A value of 2 selects type 9 in both connect2Server and requestUserLogin; any other value
	 * selects type 1.
	 */
	int mLoginType = 1;
	
	/** 验证按钮 **/
	private TextView mBtnCheck;
	
	/** 获取验证码 **/
	TextView mBtnGetCode;
	
	/** 登录 **/
	private TextView mBtnLogin;
	
	EditText mEdtAccount;
	
	EditText mEdtCommPwd;

	EditText mEdtTradePwd;

	EditText mEdtCode;
	
	/** 手机号 **/
	private EditText mEdtMobile;
	
	/** 注册页 **/
	private View mRegisterPage;
	
	/** 登录页 **/
	private View mLoginPage;
	
	/** 注册回调 **/
	OnRegisterResultListener mOnRegiterResultListener;
	
	/** 登录回调 **/
	OnLoginResultListener mOnLoginResultListener;
	
	/** 交易管理器 **/
    TradeManager mTradeManager;
    
	/** http网络请求类 **/
	private SmsNetManager mHttpClient=null;

	/** 进度对话框 **/
	protected ProgressDialog mProgressDlg=null;
	  
	/**
	 * Seconds left in the SMS countdown, reset to S_SMSTIME on start and on cancel.
	 */
	int mCount = 0;
	
	private final int S_SMSTIME = 30; // 短信倒计时时间
	
	/**
	 * 根据资源类型和资源名称，得到资源id
	 * 
	 * @param type   资源类型
	 * @param name   资源名称
	 * @return 资源Id
	 */
	protected int getResourceId(String type, String name) {
		return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
	}

	public RegisterLoginSwitcher(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Shares the TradeManager singleton with TradeModule; it sets up an http client only if none
	 * exists yet, so the view also works without that module.
	 */
	private void init() {

		mTradeManager = TradeManager.getInstance(getContext().getApplicationContext());

		// 如果没有初始化，则重新创建
		if(!mTradeManager.hasInit()) {
			mTradeManager.initClient(false);
		}
	}
	
	public RegisterLoginSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}	
	private void initLoginPage() {
		// Relies on the layout declaring the register page and login page as children in index
		// order 0 and 1.
		mLoginPage = getChildAt(PAGE_LOGIN);
		mEdtAccount = (EditText)mLoginPage.findViewById(getResourceId("id", "tradelogin_edt_account"));
		mEdtCommPwd = (EditText)mLoginPage.findViewById(getResourceId("id", "tradelogin_edt_commpwd"));
		mEdtTradePwd = (EditText)mLoginPage.findViewById(getResourceId("id", "tradelogin_edt_tradepwd"));
		
		mBtnLogin = (TextView)mLoginPage.findViewById(getResourceId("id", "tradelogin_btn_login"));
		mBtnLogin.setOnClickListener(this);
		
	    // setSaveAccount is called before load so the saved accounts are read in.
	    AbstractUserInfo loginHelper = UserInfo.getInstance().getUser(mLoginType);
	    loginHelper.setSaveAccount(true);
	    loginHelper.load(getContext());
	    
	    LoginAccountInfo loginInfo = loginHelper.getLastLoginAccount();
	    			    
	    if(loginInfo != null) {
	    	
	    	// Prefill happens only for account type "4"; the saved auth password goes into the
	    	// common password field, and the trade password is never filled.
	    	if("4".equals(loginInfo.getAccountType())) {
	    		mEdtAccount.setText(loginInfo.getAccount());
    			mEdtCommPwd.setText(loginInfo.getAuthPwd());
    			// Puts the cursor after the prefilled account text.
    			mEdtAccount.setSelection(loginInfo.getAccount().length());
	    	} else {
	    		mEdtAccount.setText("");
	    	}
	    } else {
	    	mEdtAccount.setText("");
	    }	
	}
	
	private void initRegisterPage() {
		mRegisterPage = getChildAt(PAGE_REGISTER);
		mBtnCheck = (TextView)mRegisterPage.findViewById(getResourceId("id", "regist_btn_check"));
		mBtnCheck.setOnClickListener(this);
		
		mBtnGetCode = (TextView)mRegisterPage.findViewById(getResourceId("id", "regist_btn_getcode"));
		mBtnGetCode.setOnClickListener(this);
		
		mEdtMobile = (EditText)mRegisterPage.findViewById(getResourceId("id", "regist_edt_mobile"));
		mEdtCode = (EditText)mRegisterPage.findViewById(getResourceId("id", "regist_edt_code"));
		// Builds a site helper from the sites registered under "sms".
		List<SiteInfo> lstData = ServerManager.getInstance().getSiteInfos("sms");
		mSiteSwitchHelper = new SiteHelper(new NetworkConfig.Builder().appendSites(lstData).build());
	}
	
	@Override 
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pages are wired here, not in the constructor, because the XML children exist by attach
		// time; this runs again on each attach.
		initRegisterPage();
		initLoginPage();
		
		TradeUserState userData = TradeUserState.getInstance();
		if(userData.hasLoginAccount()) { // 是否已注册
			// The callback fires only if a listener was set before attach, and the displayed child
			// is not changed.
			if(userData.isLogined()) { // 已经登录交易，直接回调登录成功
				if(mOnLoginResultListener != null) {
					mOnLoginResultListener.onLoginSuccess();
				}
				
			} else {
				// 显示登录页
				setDisplayedChild(PAGE_LOGIN);
			}
		} else {
			// 显示注册页
			setDisplayedChild(PAGE_REGISTER);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity, so this depends on the pages having been wired on
		// attach.
		if(mBtnGetCode.equals(v)) {// 获取验证码
			String mobile = mEdtMobile.getText().toString();
			// Only length is checked, not digits; for example, a 10-character entry shows the tip
			// and sends nothing.
			if(mobile.length() == 0) {
				showTip("手机号码不能为空!");
				return;
			} else if(mobile.length() != 11) {
				showTip("请正确输入11位手机号码!");
				return;
			} else {
				requestGetCode(mobile);
			}
		} else if(mBtnCheck.equals(v)) { //验证
			String mobile = mEdtMobile.getText().toString();
			if(mobile.length() == 0) {
				showTip("请输入手机号码!");
				return;
			} else if(mobile.length() != 11) {
				showTip("请正确输入11位手机号码!");
				return;
			} else {
				String checkcode = mEdtCode.getText().toString();  // 验证码
				if(checkcode.length() == 0) {
					showTip("请输入验证码!");
					return;
				} else {
					requestCheckCode(checkcode, mobile);
				}
			}
		} else if(mBtnLogin.equals(v)) { // 登录
			
			// Login fields are not checked here; the click only starts the chain that ends in
			// connect2Server.
			checkNetworkType();
			
		} 
	}
	
	/** 测速消息 **/
	int MSG_NETTEST = 0; 
	
	/** 已测试连接速度的集合，ip=》时间  ms **/
	ConcurrentHashMap<String, Long> mMapTimes = new ConcurrentHashMap<String, Long>();
	
	/** 获取短信验证码倒计时任务 **/
	Runnable mSmsTask = new Runnable() {
		
		@Override
		public void run() {

			// Runs once per second on mHandler. Started at 30, the first tick shows "(29'')"; when
			// the count reaches 0 the label is restored and the button re-enabled, about 30
			// seconds after the start.
			mCount--;
			if(mCount<=0){
				 mBtnGetCode.setText(mGetCodeText);
				 mBtnGetCode.setEnabled(true);
			}else{
				mBtnGetCode.setText(mGetCodeText+"("+mCount+"'')");
				mHandler.postDelayed(mSmsTask, 1000);
			}
		}
	};
	
	/**
	 * 获取验证码按钮原始名称
	 */
	String mGetCodeText = "";
	
	/**
	 * 停止获取验证码计时
	 */
	final void cancelGetCodeTask(){
		// Resets the count as well. The null check lets this run before the register page is
		// wired.
		mHandler.removeCallbacks(mSmsTask);
		mCount = S_SMSTIME;
		if(mBtnGetCode != null){
			mBtnGetCode.setText(mGetCodeText);
			mBtnGetCode.setEnabled(true);
		}
	}
	
	/**
	 * 启动获取验证码计时
	 */
	final void startGetCodeTask(){
		Toast.makeText(getContext(), "正在获取短信验证码，请稍后...", Toast.LENGTH_LONG).show();
		mBtnGetCode.setEnabled(false);
		// The plain label is saved before the countdown suffix is added, so it can be restored
		// later.
		mGetCodeText = mBtnGetCode.getText().toString();
		mCount = S_SMSTIME;
		mBtnGetCode.setText(mGetCodeText+"("+mCount+"'')");
		mHandler.postDelayed(mSmsTask, 1000);
	}
	
	/**
	 * The handler is given this switcher. It also runs the progress-dialog runnables and the
	 * countdown ticks.
	 */
	Handler mHandler = new NetTestHandler(this);
	
	SimpleAdapter mSiteTestAdapter;
	
	/** 测网列表 **/
	List<Map<String, Object>> mLstSiteData = new ArrayList<Map<String, Object>>();
	
	/**
	 * Keys into each row map of mLstSiteData; only "name" and "time" are bound to the list views.
	 */
	String ITEM_ADDRESS = "address";
	
	String ITEM_TIME = "time";
	
	String ITEM_TIME_VAL = "time_val";
	
	String ITEM_SITE = "site";
	
	final void startNetTestThread(){
		// Earlier timings are cleared. Each row then shows "connecting" with Integer.MAX_VALUE as
		// its time value until its thread reports, and every address gets its own thread.
		mMapTimes.clear();
		
		for(int i=0; i<mLstSiteData.size(); i++) {
			Map<String, Object> dataMap = mLstSiteData.get(i);			
			dataMap.put(ITEM_TIME, "连接中..."); //初始为"连接中"
			dataMap.put(ITEM_TIME_VAL, String.valueOf(Integer.MAX_VALUE)); //初始为最大值
		
			String address = (String)dataMap.get(ITEM_ADDRESS);
			new SiteSpeedTestThread(this, address).start();			
		}
		// Needs mSiteTestAdapter, which showNetTestDlg creates before its first call here.
		mSiteTestAdapter.notifyDataSetChanged();
	}

	/** 切换站点帮助类 **/
	SiteHelper mSiteSwitchHelper = null;
	

	/**
	 * 执行连接服务器操作
	 */
	final void connect2Server(){
		try {			
			// Does nothing when already logged in; any exception from connect is printed and
			// swallowed.
			if(!TradeUserState.getInstance().isLogined()) {
				// For example, mLoginType 2 gives 9, and 0 or 1 gives 1.
				int netClass = mLoginType == 2 ? 9 : 1;
				mTradeManager.connect(new LoginOnConnectListener(this), (byte)netClass);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 请求用户登录
	 * @param account  账号
	 * @param commPassword 通用密码
	 * @param tradePassword 交易密码
	 * @param branch  营业部  	
	 * @param clientCode 客户终端号
	 */
	final void requestUserLogin(String account, String commPassword, String tradePassword, String branch, String clientCode) {
		// The progress dialog is posted before the request is built and sent.
		showProgress();
		UserLoginPackage request;
		// The header code follows the current login state, so a second login while connected uses
		// the switch-user code.
		if(!TradeUserState.getInstance().isLogined()){ // 是否已经登录
			request = new UserLoginPackage(new TradeHead((short)3001));  //  登录
		} else {
			request = new UserLoginPackage(new TradeHead((short)3061));   // 换用户登陆
		}
		
		if(mLoginType == 2) {
			request.setBIZType((byte)9); //信用账号类型
		} else {
			request.setBIZType((byte)1); //普通账号类型
		}
		
		request.setAccount(account);
		request.setAuthPwd(commPassword);
		request.setBranchNo(branch);
		request.setTradePwd(tradePassword);
		request.setClientCode(clientCode);
		mTradeManager.sendPackage(request, new TradeLoginHandler(this));
	}
	
	final void requestGetCode(String phoneNum) {
		GetCodePackage request = new GetCodePackage(new SmsHead((short)9500));
		request.setPhoneNumber(phoneNum);
		String url = "http://" + getHttpClient().getSiteAddress();
		
		// The phone number is handed to the handler along with the request.
		getHttpClient().requestData(request, new SmsCodeRequestHandler(this, phoneNum));
	}
	
	/**
	 * 校验验证码
	 * @param checkcode 验证码
	 * @param phoneNum 电话号码
	 */
	final void requestCheckCode(String checkcode, String phoneNum) {
		CheckCodePackage request = new CheckCodePackage(new SmsHead((short)9501));
		request.setCheckCode(checkcode);
		request.setPhoneNumber(phoneNum);
		String url = "http://" + getHttpClient().getSiteAddress();
		
		// The handler receives both the phone number and the code it checks.
		getHttpClient().requestData(request, new SmsCodeCheckHandler(this, phoneNum, checkcode));
	}
	
	/**
	 * 清除密码
	 */
	final void clearTradePwds(){
		mEdtTradePwd.setText("");
		mEdtCommPwd.setText("");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending speed-test messages and countdown ticks are removed so they stop touching views
		// after detach; both trade and SMS requests are then cancelled.
		mHandler.removeMessages(MSG_NETTEST);
		mHandler.removeCallbacks(mSmsTask);
		
		mTradeManager.cancelRequests();
		getHttpClient().cancel();
	}
	
	
	
	/**
	 * 注册回到事件
	 * @param listener 注册回调接口
	 */
	public void setOnRegisterResultListener(OnRegisterResultListener listener) {
		mOnRegiterResultListener = listener;
	}
	
	/**
	 * 登陆回到事件
	 * @param listener 登陆回调接口
	 */
	public void setOnLoginResultListener(OnLoginResultListener listener) {
		mOnLoginResultListener = listener;
	}
	
	/**
	 * 获取http网络请求类
	 * 
	 * @return http网络请求类
	 */
	private SmsNetManager getHttpClient() {
		// Lazily takes the shared SMS instance and sets its connect timeout to 5000 once, on first
		// use.
		if(mHttpClient==null){
			mHttpClient = SmsNetManager.getInstance();
			mHttpClient.getNetworkClient().getClientAdapter().updateConnectTimeout(5000);
		}
		return mHttpClient;
	}
	
	/**
	 * 显示用户提示信息
	 * @param msg 提示信息
	 */
	protected void showTip(String msg) {
		showAlert(msg);
	}
	
	/**
	 * 显示提示对话框
	 * @param msg  提示内容
	 */
	private void showAlert(String msg) {
		showAlert(msg, null);
	}
	
	/**
	 * 显示提示对话框
	 * 
	 * @param msg   提示内容
	 * @param listener 对话框关闭监听
	 */
	private void showAlert(String msg, DialogInterface.OnDismissListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("系统提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", null);
		AlertDialog dlg = builder.create();
		// The listener may be null, as the single-argument overload passes.
		dlg.setOnDismissListener(listener);
		dlg.show();
	}
	
	/**
	 * Once the APN dialog has been shown, later login clicks skip the warning and go straight on.
	 */
	private boolean mHasShowDlg = false;

	/**
	 * 检查用户网络模式，判断手机是否连通了我们的网络
	 */
	private void checkNetworkType() {
		// In all three branches, once the warning has been shown, a debug build opens the speed
		// test and other builds connect.
		String apnType = getApnType(getContext());
		
		if(CTWAP.equals(apnType)){
			if(!mHasShowDlg){
				showChooseApn("您当前的联网方式CTWAP登录不了交易站点，请到手机的'设置->移动网络->接入点名称'中切换为CTNET!");
			}else{
				if(ConfigInfo.DEBUG) {
					showNetTestDlg();
					
				} else {
					connect2Server();
				}
			}
		}else if(CMWAP.equals(apnType)){
			if(!mHasShowDlg){
				showChooseApn("您当前的联网方式CMWAP登录不了交易站点，请到手机的'设置->移动网络->接入点名称'中切换为CMNET!");
			}else{
				
				if(ConfigInfo.DEBUG) {
					showNetTestDlg();
					
				} else {
					connect2Server();
				}
			}
		} else {
			if(ConfigInfo.DEBUG){
				showNetTestDlg();
				
			}else{
				connect2Server();
			}
		}
		
	}
	
	/**
	 * 跳转到手机APN设置页面
	 */
	final void gotoApnSettings(){
		 Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);  
		 getContext().startActivity(intent);  
	}
	
	private String CMWAP = "cmwap";
	private String CTWAP = "ctwap";
	private Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	
	/**
	 * 获取网络类型
	 */
	public String getApnType(Context context){
		// "nomatch" is returned when the query fails, the APN is missing, or it starts with
		// neither prefix, since every exception is swallowed. Matching is case-sensitive, so
		// "cmwap..." matches but "CMWAP..." does not.
		String type = "nomatch"; 
		   
		Cursor cursor = null;
		try{
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(PREFERRED_APN_URI, null, null, null, null);
			   
			cursor.moveToFirst();
			String apn = cursor.getString(cursor.getColumnIndex("apn"));   
			   
		    if(apn.startsWith(CTWAP)){
		    	type = CTWAP;
		    }else if(apn.startsWith(CMWAP)){
		    	type = CMWAP;
		    }
		}catch (Exception e){
		        
		}
			
		// The cursor is closed after the try block, whether or not an exception occurred.
		if(cursor != null) {
			cursor.close();
		}
		return type;
	}
 
	/**
	 * 提示切换APN的对话框
	 * @param msg 提示信息
	 */
	private void showChooseApn(String msg) {
		
		// The flag is set before the choice is made, so even after opening settings the next click
		// proceeds.
		mHasShowDlg = true;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoApnSettings();
			}
		});
		builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(ConfigInfo.DEBUG){
					showNetTestDlg();
					
				}else{
					connect2Server();
				}
			}
		});
		
		AlertDialog dlg = builder.create();
		// The dialog cannot be cancelled, so the user must pick a button, and both choices act.
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * 显示测网对话框
	 */
	final void showNetTestDlg() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("交易站点测速");
		
		View dlgView = View.inflate(getContext(), getResourceId("layout", "layout_tradelogin_dlgview"), null);
		builder.setView(dlgView);
		
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closing the speed-test dialog always goes on to connect, whatever the test
				// showed.
				connect2Server();
			}
		});
		
		builder.setNeutralButton("测速", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startNetTestThread();
			}
		});
		
		final AlertDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();
		
		// Rows are rebuilt from the "trade" site list each time the dialog opens. Their initial
		// time value "0" is replaced by Integer.MAX_VALUE when the test starts below.
		List<SiteInfo> lstSiteInfo = ServerManager.getInstance().getSiteInfos("trade");
		mLstSiteData.clear();
		
		for(int i=0; i<lstSiteInfo.size(); i++){
			
			SiteInfo ipInfo = lstSiteInfo.get(i);
			
			Map<String, Object> map = new HashMap<String, Object>(); 
			// The label is the site name followed by its line in parentheses, for example "X(Y)".
			map.put("name", new StringBuilder(String.valueOf(ipInfo.getName())).append("(").append(ipInfo.getLine()).append(")").toString());
			map.put(ITEM_ADDRESS, ipInfo.getAddress());
			map.put(ITEM_TIME, "连接中..."); //初始为"连接中"
			map.put(ITEM_TIME_VAL, "0"); //初始为0
			map.put(ITEM_SITE, ipInfo);
		
			mLstSiteData.add(map);

		}
		
		ListView lstView = (ListView)dlgView.findViewById(getResourceId("id", "dlg_listview"));

		// The picker gets the dialog so it can act on it once a site is chosen.
		lstView.setOnItemClickListener(new SitePickListener(this, dlg));
		
		mSiteTestAdapter = new SimpleAdapter(getContext(), mLstSiteData, getResourceId("layout", "layout_tradelogin_dlglistitem"), new String[]{ "name", "time"}, 
				new int[]{ getResourceId("id","item_tv_name"), getResourceId("id","item_tv_time")});
		lstView.setAdapter(mSiteTestAdapter);
		
		// The first test starts as soon as the dialog opens, without pressing the test button.
		startNetTestThread();
	}

	
	protected void dismissProgress() {
		// Posted to mHandler so the dialog is handled on that handler's thread, whichever thread
		// calls this.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(mProgressDlg != null && mProgressDlg.isShowing()) {
					mProgressDlg.dismiss();
				}
			}
		});
	}

	protected void showProgress() {
		showProgress("数据请求中...");
	}
	
	/**
	 * 显示进度对话框
	 */
	protected void showProgress(final String msg) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// A single dialog is created lazily and reused; its cancel listener routes through
				// dismissProgress.
				if(mProgressDlg == null) {
					mProgressDlg = new ProgressDialog(getContext());
					mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							dismissProgress();	
						}
					});
				}
				
				mProgressDlg.setMessage(msg);
				// The message is updated every time, but show is called only if the dialog is not
				// already visible.
				if(!mProgressDlg.isShowing()) {
					mProgressDlg.show();
				}
			}
		});
	}
	
}
