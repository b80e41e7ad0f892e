/*
 * Static shared state for trading: the TradeManager singleton, broker code, screen constants, and
 * a saved trade type. getTradeManager must run first. Until then, the other manager methods return
 * false or "", or do nothing, and callers that use tradeManager directly need it set.
 * readTradeType and saveTradeType share the private preferences file "trade_type_save" and its int
 * key "init".
 */
package com.nortavo.trade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.ixrira.data.pkg.trade.TradeManager;

public class TradeTools {
	public static final int LOGINTYPE = 1;

	public static final int MAIN_TRANCE = 1;
	public static final int SEARCH_TRANCE = 2;
	public static final int FOLLOW = 3;
	public static final int OTHER_ACCOUNT = 4;
	public static final int OTHER_POSITION = 5;
	public static final int MAIN_HQ = 6;
	public static final int FOLLOW_HQ = 7;
	public static final int SEARCH_HQ = 8;
	public static final String SRH_URL = "https://apk.example/trade-release-4other.apk";
	public static final String SRH_CHANNEL = "talrevel";
	public static final String DOWNLOAD_INFO = "下载成功后,再次点击'立即开户'即可进行开户";
	
	/**
	 * Stays null until getTradeManager runs. TradeRealCancelActivity sends its requests through
	 * this field directly.
	 */
	public static TradeManager tradeManager = null;
	
	public static String  brokerCode;
	/**
	 * 初始化交易管理器
	 */
	public static void getTradeManager(Activity activity){
		// Passes the application context, not the activity itself, to TradeManager.getInstance.
		tradeManager = TradeManager.getInstance(activity.getApplicationContext());
	}
	/**
	 * 交易登出
	 */
	public static void logoutTrade(){
		if(tradeManager!=null){
			// Logs out before disconnecting, so the logout goes out while the connection is still
			// open.
			tradeManager.logout();
			tradeManager.disconnect();
		}
	}
	/**
	 * 是否登录用户
	 */
	public static boolean isLoginTrade(){
		if(tradeManager!=null)
		    return tradeManager.isLogined();
		else
		    return false;
	}
	/**
	 * 是否注册
	 */
	public static boolean isRegTrade(){
		if(tradeManager!=null)
		    return tradeManager.isRegisted();
		else
		    return false;
	}
	/**
	 * 获取用户登陆账户
	 */
	public static String getUserMobile(){
		if(tradeManager!=null)
		    return tradeManager.getUserMobile();
		else
		    return "";
	}
	/**
	 * 已登录时启动在线任务
	 */
	public static void startOnlineTime(){
		// The online task starts only for a logged-in user, and the call is a no-op otherwise.
		if(tradeManager!=null&&tradeManager.isLogined())
			tradeManager.startOnlineTask();
	}
	/**
	 * 获取当前的交易类型
	 */
    public static int readTradeType(Context context) {
        // Returns -1 when no type has been saved yet.
        SharedPreferences user = context.getSharedPreferences("trade_type_save", Context.MODE_PRIVATE);
        int defaultType = user.getInt("init", -1);
        return defaultType;
    }
    /**
	 * 保存当前交易类型
	 */
    public static void saveTradeType(Context context, int type) {
		// Mode 0 is MODE_PRIVATE, so this writes the same file readTradeType reads. commit saves
		// synchronously, and its result is not checked.
		SharedPreferences user = context.getSharedPreferences("trade_type_save", 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt("init", type);
		editor.commit();
	}

}
