/*
 * Warns the user when the active mobile network is a 3G type (UMTS, HSDPA, EVDO 0 or A) whose
 * access point is "3gwap". The dialog offers a button that opens the APN settings screen. The
 * check runs on a worker thread, which posts message 0 to mHandler; the handler then builds and
 * shows the dialog on its own thread. mHandler uses the no-argument Handler constructor and binds
 * to the looper of the thread that creates this object, so construct it on the UI thread.
 */
package com.talrevel.stock.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 当网络接入点为"3gwap"时,提示用户设置接入点为3gnet
 */
public class CheckNetwork3gwap {
	private AlertDialog.Builder builder;
	private Context context;
	private TelephonyManager phoneMgr;
	
	public CheckNetwork3gwap(Context context, TelephonyManager phoneMgr){
		this.context = context;
		this.phoneMgr = phoneMgr;
	}
	public void startCheck(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkNetwork();
			}
		}).start();
	}
	
	/**
	 * Sends no message when there is no available network, phoneMgr is null, the type is not one
	 * of the four, or the access point differs. Any exception is swallowed.
	 */
	private void checkNetwork() {
		try{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				if (null != phoneMgr) {
					int typeI = phoneMgr.getNetworkType();
					String eInfo = info.getExtraInfo();
					if (typeI == TelephonyManager.NETWORK_TYPE_UMTS
							|| typeI == TelephonyManager.NETWORK_TYPE_HSDPA
							|| typeI == TelephonyManager.NETWORK_TYPE_EVDO_0
							|| typeI == TelephonyManager.NETWORK_TYPE_EVDO_A) {
						// Matches case-insensitively, so "3GWAP" also triggers the dialog.
						if (eInfo != null && !"".equals(eInfo) && "3gwap".equalsIgnoreCase(eInfo)) {
							Message msg = new Message();
							msg.what = 0;
							mHandler.sendMessage(msg);
						}
					}
				}
			}
		} catch (Exception e) {}
	}

	private void showNetworkInfoDialog(){
		try{
			// The builder is created once and reused; the title, message and both buttons are set
			// again on every call, so repeated calls build identical dialogs.
			if(builder == null) builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("您的网络接入点为3gwap,建议您切换到3gnet,以便更好的使用和讯股票服务,谢谢!");
			builder.setPositiveButton("网络设置", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Launched from the stored context; the dialog is dismissed after the
							// settings screen is requested.
							context.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch(Exception e){}
	}

	/**
	 * Message code 0 is the only one handled; any other what value is ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showNetworkInfoDialog();
				break;
			}
		}
	};
}
