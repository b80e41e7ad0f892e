/*
 * Reads launch extras into the page type, connection type and login type, and writes the user id
 * and the debug and inner-test flags into shared state. It then sets up the layout, starts the
 * shared trade client and picks the first page to show in the "ixrira_trade" container. That
 * choice depends on the page type and on the login state held in TradeUserState. The three fields
 * keep their defaults (login page, http, login type 0) unless receiveData sets them before
 * initModule runs.
 */
package cn.ixrira;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.TradeUserState;
import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.page.trade.SavedAccountLoginPage;
import cn.ixrira.page.trade.AccountLoginPage;
import cn.ixrira.page.trade.BankTransferPage;
import cn.ixrira.page.trade.ChangePasswordPage;

import com.gallenia.libs.page.PageIntent;
import com.gallenia.libs.app.module.Module;

/**
 * 交易模块模块
 */
public class TradeModule extends Module implements TradeInterface{

	/** 跳转登陆页面 **/
	public static final String PAGETYPE_LOGIN="0";

	/** 跳转到页面的类型：20006表示转账；20009表示修改密码； 其他交易页面不能由外部直接调用**/
	public static final String EXTRA_KEY_PAGETYPE="key_pagetype";
	
	/** 连接服务器类型 http(0), socket(1) 默认为http**/
	public static final String EXTRA_KEY_CONNECTTYPE = "key_connecttype";
	
	/** 登陆成功后，交易模块关闭的返回值 **/
	public static final int CODE_RESULT=999;
	
	/** 用户ID **/
	public static final String EXTRA_KEY_USERID = "key_userid";
	
	/** 是否调试开关 **/
	public static final String EXTRA_KEY_DEBUG = "key_debug";
	
	/** 是否内测开关 **/
	public static final String EXTRA_KEY_INNERTEST = "key_innertest";

	/** http, 代表可以通过HTTP模块发送的协议**/
	public static final int CONNECTTYPE_HTTP = 0;
	
	/** socket, 代表可以通过Socket模块发送的协议**/
	public static final int CONNECTTYPE_SOCKET = 1;



	
 
 	/**
 	 * Any value other than register, transfer or change password falls through to the plain login
 	 * path, or to the immediate return when the user is already logged in.
 	 */
 	private String mPageType = PAGETYPE_LOGIN;
 	/**
 	 * Only CONNECTTYPE_SOCKET changes behaviour: initModule passes true to initClient for it
 	 * alone, so any other integer acts as http.
 	 */
 	private int mConnectType = CONNECTTYPE_HTTP;
	
	/** 跳转到页面的类型：20006表示转账；20009表示修改密码 **/
	public static final String PAGETYPE_TRANSFER= "20006";
	public static final String PAGETYPE_CHANGEPWD = "20009";
	
	/** 登录类型 **/
	public static final String EXTRA_KEY_LOGINTYPE = "key_logintype";
	
	/**
	 * Passed unchanged to every page this module starts, under EXTRA_KEY_LOGINTYPE.
	 */
	private int mLoginType = 0;
	
	/** 跳转到注册页面 **/
	public static final String PAGETYPE_REGIST= "1000";

	/**
	 * 设置为调试状态
	 */
	public static void debug() {
		// Sets a global static flag, which receiveData can later overwrite from EXTRA_KEY_DEBUG.
		ConfigInfo.DEBUG = true;
	}
	
	/**
	 * 根据资源类型和资源名称，得到资源id
	 * 
	 * @param type   资源类型
	 * @param name   资源名称
	 * @return 资源Id
	 */
	private int getResourceId(String type, String name) {
		// The lookup is by name at runtime, so a renamed or missing resource returns 0 instead of
		// failing at compile time.
		return getResources().getIdentifier(name, type, getPackageName());
	}
	
	@Override
	public void initData() {
		ConfigInfo.G_CHANNEL = "YOUR_CHANNEL_ID";
 
	}

	@Override
	public void initModule() {
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("layout", "module_trade"));
		
		// The trade client is set up before any page starts, so the pages find it ready.
		TradeManager.getInstance(getApplicationContext()).initClient(mConnectType==CONNECTTYPE_SOCKET);
		
		// The register check comes first and ignores login state; it opens AccountLoginPage with
		// key_is_single set to true.
		if(PAGETYPE_REGIST.equals(mPageType)) { // 注册
			PageIntent pageInfo = new PageIntent(null, AccountLoginPage.class);
			pageInfo.setFlags(1);
			pageInfo.setSupportAnimation(false);
			
			Bundle args = new Bundle();
			args.putBoolean("key_is_single", true);
			args.putInt(TradeModule.EXTRA_KEY_LOGINTYPE, mLoginType);
			pageInfo.setArguments(args);
			
			startPage(getResourceId("id", "ixrira_trade"), pageInfo);
		} else {
			TradeUserState userData = TradeUserState.getInstance();
			
			// 如果用户数据已存在，走下面流程
			if(userData.hasLoginAccount()) {				
				// Already logged in: transfer and change password open their pages directly, and
				// any other page type ends the module at once.
				if(userData.isLogined()) { // 已经登录交易，直接进入交易首页
					if (PAGETYPE_TRANSFER.equals(mPageType)) { // 转账
						PageIntent pageInfo = new PageIntent(null, BankTransferPage.class);
						pageInfo.setFlags(1);
						pageInfo.setSupportAnimation(false);
						
						Bundle args = new Bundle();
						args.putInt(TradeModule.EXTRA_KEY_LOGINTYPE, mLoginType);
						pageInfo.setArguments(args);
						
						startPage(getResourceId("id", "ixrira_trade"), pageInfo);
					} else if (PAGETYPE_CHANGEPWD.equals(mPageType)) { // 修改密码
						PageIntent pageInfo = new PageIntent(null, ChangePasswordPage.class);
						pageInfo.setFlags(1);
						pageInfo.setSupportAnimation(false);
						
						Bundle args = new Bundle();
						args.putInt(TradeModule.EXTRA_KEY_LOGINTYPE, mLoginType);
						pageInfo.setArguments(args);
						
						startPage(getResourceId("id", "ixrira_trade"), pageInfo);
					} else {
						// 直接返回登陆成功
						setResult(CODE_RESULT);
						finish();
					}
				} else { // 数据保存在本地，先登录交易
					// A saved account exists but is not logged in. key_funcid is added only for
					// transfer or change password, so the login page knows where to continue; for
					// any other type the key is absent.
					PageIntent pageInfo = new PageIntent(null, SavedAccountLoginPage.class);
					Bundle bundle = new Bundle();
					bundle.putInt(EXTRA_KEY_LOGINTYPE, mLoginType);
					
					if(PAGETYPE_TRANSFER.equals(mPageType)) { // 转账
						bundle.putString("key_funcid", mPageType);
					} else if (PAGETYPE_CHANGEPWD.equals(mPageType)) { // 修改密码
						bundle.putString("key_funcid", mPageType);
					} 
					
					pageInfo.setArguments(bundle);
					pageInfo.setFlags(1);
					pageInfo.setSupportAnimation(false);
					
					startPage(getResourceId("id", "ixrira_trade"), pageInfo);
				}
			} else { // 未登录，走用户名密码登陆流程
				
				// No saved account: the same key_funcid rule applies, but the full account login
				// page is used.
				PageIntent pageInfo = new PageIntent(null, AccountLoginPage.class);
				Bundle bundle = new Bundle();
				bundle.putInt(TradeModule.EXTRA_KEY_LOGINTYPE, mLoginType);
				
				if(PAGETYPE_TRANSFER.equals(mPageType)) { // 转账
					bundle.putString("key_funcid", mPageType);
				} else if (PAGETYPE_CHANGEPWD.equals(mPageType)) { // 修改密码
					bundle.putString("key_funcid", mPageType);
				} 
									
				pageInfo.setArguments(bundle);
				pageInfo.setFlags(1);
				pageInfo.setSupportAnimation(false);
				startPage(getResourceId("id", "ixrira_trade"), pageInfo);
			}
			
		}
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void receiveData(Intent intent) {
   		// Each key is applied only when present, so a missing key keeps the field's previous value
   		// or its default.
   		if(intent != null) {
   			Bundle bundle = intent.getExtras();
   			if(bundle != null) {
   				
   				if(bundle.containsKey("key_connecttype")) {
   					mConnectType = bundle.getInt("key_connecttype");
   				}
   				
       			if(bundle.containsKey(EXTRA_KEY_USERID)) {
       				String userId = bundle.getString(EXTRA_KEY_USERID);
 				    // The user id goes into the shared singleton rather than a field, so it
 				    // outlives this module.
 				    TradeUserState.getInstance().setUserId(userId);
       			}
      			if(bundle.containsKey("key_pagetype")) {
     				String pageType = bundle.getString("key_pagetype");
	   				mPageType = pageType;
	   			}
  		    	
  		    	if(bundle.containsKey(EXTRA_KEY_DEBUG)) {
  		    		// Overwrites global flags that other code reads through ConfigInfo.
  		    		ConfigInfo.DEBUG = bundle.getBoolean(EXTRA_KEY_DEBUG);
  		    	}
  		    	
  		    	if(bundle.containsKey(EXTRA_KEY_INNERTEST)) {
  		    		ConfigInfo.INNERTEST = bundle.getBoolean(EXTRA_KEY_INNERTEST);
  		    	}
  		    	
				if(bundle.containsKey(TradeModule.EXTRA_KEY_LOGINTYPE)) {
					mLoginType = bundle.getInt(TradeModule.EXTRA_KEY_LOGINTYPE);
	   			}
   			}

   		}
    }
	

}
