package com.talrevel.stock.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talrevel.stock.data.manager.CommonDataManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class XgCustomPushManager {
	private static Context context = null;
	/**
	 * Shared by token and alias registration and never reset, so one instance retries registration
	 * at most three times in total.
	 */
	private int  registerRetryTime = 0;
	private int unregisterRetryTime = 0;
	
	private static XgCustomPushManager instance = null;

	
	/**
	 * The context is kept only from the first call; contexts passed on later calls are ignored.
	 */
	public static synchronized XgCustomPushManager getInstance(Context localContext){
		if(instance == null){
			instance = new XgCustomPushManager();
			context = localContext;
		}
		return instance;
	}
	
	public XgCustomPushManager(){
		
	}
	
	public void regsiterXgPush(){
		// 关闭logcat调试输出
		XGPushConfig.enableDebug(context, false);
		
		//注册接口
		registerXgWithToken(); 
		
		//负责信鸽推送功能的开启接口
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
	}
	
	public void unRegisterXgPush(){
		XGPushManager.unregisterPush(context);
    	}
	
	public void unRegsterXgPushFail(){
		// Allows at most three extra unregister attempts over the instance's lifetime; the counter
		// is never reset.
		if(this.unregisterRetryTime < 3){
			unregisterRetryTime = unregisterRetryTime+1;
			unRegisterXgPush();
		}
	}
	
	 private void registerXgWithToken(){
		 XGPushManager.registerPush(context, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object obj, int flag) {
				Log.d("TPush","注册成功，设备token为：" + obj);
				// Channel code 2 marks an XG token; the callback object is cast to String.
				SubmitTokenManager.getInstance().submitToken(2, (String) obj);
			}

			@Override
			public void onFail(Object obj, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
				retryRegister(false,"");
			}
		});
	}
	

	 
	 private void registerXgWithUserAccount(String userAccount){
		 	XGPushManager.registerPush(context, userAccount, new XGIOperateCallback() {
				@Override
				public void onSuccess(Object obj, int flag) {
					Log.d("TPush","别名注册成功，设备token为：" + obj);
					CommonDataManager.xgToken= (String) obj;
				}
				@Override
				public void onFail(Object obj, int errCode, String msg) {
					Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
					retryRegister(true,userAccount);
				}
			});
	    }
	 
	 private void retryRegister(boolean hasAccount,String userAccount){
		//失败超过3次，不在重新注册。
		 if(registerRetryTime < 3){
			registerRetryTime = registerRetryTime + 1;
			if(hasAccount){
				registerXgWithUserAccount(userAccount);
			}else{
				registerXgWithToken();
			}
		 }
	}
}
