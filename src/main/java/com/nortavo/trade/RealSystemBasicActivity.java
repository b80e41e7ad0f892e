/*
 * Base activity that routes network requests and their replies through one Handler, created on the
 * thread that builds the activity. Requests from the launching Intent or from subclasses are
 * queued in requestCache under a static lock. A SERVICE_OK message then makes the handler pass the
 * whole queue to the shared refresh service, keyed by this activity's toString, and clear it.
 * Replies arrive in onReceive, are copied into a DATA_UPDATE message and reach the abstract
 * updateViewData on the handler's thread. Lifecycle callbacks point the shared service and helpers
 * at this activity, pause and resume refreshing for its key, and drop the key on destroy.
 */
package com.nortavo.trade;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Vector;

/**
 * 基础的activity<br>
 * 1、线程，handle的消息管理<br>
 * 2、dialog的打开、关闭（处理屏幕横向后dialog不消失的问题）<br>
 * 3、跳转到下个界面。<br>
 *
 */
@SuppressLint("NewApi")
public abstract class RealSystemBasicActivity extends FragmentActivity
		implements RealDialogTool.DialogAction {
	/**
	 * Message codes read by mHandler: SERVICE_OK drains requestCache, DATA_UPDATE hands a reply to
	 * updateViewData.
	 */
	private static final int SERVICE_OK = 0x01; // 发送缓存中的请求
	private static final int DATA_UPDATE = 0x02; // 数据更新

	/**
	 * Process_Dialog is the only id that onCreateDialog builds itself; any other id, Syn_Dialog
	 * included, goes to the superclass.
	 */
	public static final int Process_Dialog = 0; // 线程的dialog
	public static final int Syn_Dialog = Process_Dialog + 1;; // 线程的dialog

	protected String innerCode;

	protected int requestID;

	protected RealRequestContext initRequest;// initRequest：初始化的请求

	/**
	 * Static, so this one lock is shared by every instance of every subclass.
	 */
	private static final Object mLock = new Object();// 同步的锁

	/**
	 * Set when the progress dialog is built and cleared in closeDialog, so closeDialog only
	 * removes a dialog that was actually created.
	 */
	private boolean isShowProcessDialog = false; // 是否打开线程对话框
	/**
	 * Key under which this activity's requests are registered with the refresh service. It is null
	 * until onCreate sets it.
	 */
	private String intentAction; // Intent的标志

	// 请求缓存层，当前activity最本层的刷新list
	private final Vector<RealRequestContext> requestCache = new Vector<RealRequestContext>();

	/**
	 * Shared instance obtained in onCreate; the private start, stop and remove helpers check it
	 * for null before use.
	 */
	protected RealRefreshRequestService refreshRequestManager; // 通讯的请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshRequestManager = RealRefreshRequestService.getInstance();
		refreshRequestManager.setActivity(this);
		RealDialogTool.setActivity(this); // 设置弹出框的activity，保证屏幕旋转时消隐dialog显示未当前的activity
		RealRequestManager.setActivity(this);

		// Set before getInitBundle, because the initial request queued there is later sent under
		// this key.
		intentAction = this.toString();
		RealToastTool.initToast(this); // 弹出框初始化

		// 获取初始请求<br>
		// 如果有需要请求函数，重写getInitBundle 的方法
		getInitBundle();
	}

	@Override
	protected void onResume() {
		// Re-registered on every resume so the shared service and helpers point at the activity
		// now in front after returning from another screen.
		refreshRequestManager.setActivity(this);
		RealDialogTool.setActivity(this);
		RealRequestManager.setActivity(this);
		// 开始刷新
		startRefresh();
		super.onResume();

		TradeTools.startOnlineTime();
		// Sets the flag back to true when resuming after onStop marked the app as in the
		// background.
		if (!RealCommonDataManager.isActive) {
			// 应用从后台回到前台
			RealCommonDataManager.isActive = true;
		}
	}

	@Override
	protected void onPause() {
		// 刷新停止
		stopRefresh();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared only when no process of this package has foreground importance, as checked by
		// isAppOnForeground.
		if (!isAppOnForeground()) {
			// 应用处于后台
			RealCommonDataManager.isActive = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁组件
		removeFromRefreshCache();
	}

	/**
	 * 获取初始请求<br>
	 * 如果有需要请求函数，重写getInitBundle 的方法
	 */
	public void getInitBundle() {
		// Reads the request that moveNextActivity stored under "initRequest". The progress dialog
		// shows only when its request ID is above 0, but the request is queued either way.
		final Intent intent = getIntent();
		if (intent != null) {
			final Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (RealRequestContext) bundle
						.getSerializable("initRequest");
				if (initRequest != null) {
					if (initRequest.getRequestID() > 0) {
						showDialog(Process_Dialog);
					}
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}

	/**
	 * 获取初始请求<br>
	 * 如果有需要请求函数，重写getInitBundle 的方法
	 */
	public void getInitBundle(Intent intent) {
		// Unlike the no-argument version, shows the progress dialog for any non-null request,
		// whatever its ID.
		if (intent != null) {
			final Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (RealRequestContext) bundle
						.getSerializable("initRequest");
				if (initRequest != null) {
					showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null while the activity is finishing, so no dialog is built then.
		Dialog dialog = null;
		if (!this.isFinishing()) {
			switch (id) {
			case Process_Dialog:
				isShowProcessDialog = true;
				ProgressDialog builder = new ProgressDialog(this);
				builder.setMessage("加载中，请稍后..");
				dialog = builder;
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		return dialog;
	}

	/**
	 * 关闭dialog
	 *
	 * @param id
	 */
	public void closeDialog(int id) {
		// 加载框关闭
		if (!this.isFinishing()) {
			if (isShowProcessDialog && id == Process_Dialog) {
				// removeDialog discards the managed dialog, so a later showDialog builds a fresh
				// one through onCreateDialog and sets the flag again.
				removeDialog(id);
				isShowProcessDialog = false;
			}
		}
	}

	/**
	 * 跳转到下个界面
	 *
	 * @param nextActivity
	 * @param initRequest 当下个界面有请求时添加
	 */
	public void moveNextActivity(Class<?> nextActivity,
								 RealRequestContext initRequest) {
		Intent intent = new Intent();
		// With no request the target gets no extras, so its getInitBundle finds no bundle and
		// queues nothing.
		if (initRequest != null) {
			// 初始化的请求
			final Bundle bundle = new Bundle();
			bundle.putSerializable("initRequest", initRequest);
			intent.putExtras(bundle);
		}
		intent.setClass(this, nextActivity);
		startActivity(intent);
	}

	/**
	 * 跳转到下个界面
	 *
	 * @param nextActivity
	 * @param boo 传给下个界面的标志
	 */
	public void moveNextActivity(Class<?> nextActivity, boolean boo) {
		Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		// Stored under the key "boo"; the receiving activity must read that key.
		bundle.putBoolean("boo", boo);
		intent.putExtras(bundle);
		intent.setClass(this, nextActivity);
		startActivity(intent);
	}

	/**
	 * 接收到服务器返回的数据
	 *
	 * @param requestID
	 * @param resultData
	 */
	public void onReceive(int requestID, RealDataPackage resultData) {
		// Only the request ID and the text of resultData.getData() cross to the handler, and a
		// null data value arrives as the text "null". A null resultData throws inside the try and
		// is only printed, so nothing is delivered.
		try {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("requestID", requestID);
			bundle.putString("resultData", resultData.getData() + "");
			msg.setData(bundle);
			msg.what = DATA_UPDATE;
			mHandler.sendMessage(msg); // 发送消息
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 子类更新ui
	 *
	 * @param requestID
	 * @param resultStr
	 */
	abstract protected void updateViewData(int requestID, String resultStr);

	/**
	 * 单个请求发送
	 *
	 * @param requestContext
	 */
	public void addRequestToRequestCache(RealRequestContext requestContext) {
		// Queues under mLock, then posts SERVICE_OK so sending happens later on the handler
		// thread. Several adds made before it runs go out in one drain, and the extra messages
		// then find the queue empty.
		if (requestContext != null) {
			synchronized (mLock) {
				requestCache.add(requestContext);
			}
			mHandler.sendEmptyMessage(SERVICE_OK); // 发送消息
		}
	}

	/**
	 * 发送缓存中请求
	 */
	private void sendRequest() {
		// Holds mLock while handing every queued request to the service in insertion order, then
		// clears the queue. Each queued entry is therefore passed on once, and adds from other
		// threads wait until the drain ends.
		synchronized (mLock) {
			if (!requestCache.isEmpty()) {
				for (int ii = 0; ii < requestCache.size(); ii++) {
					RealRequestContext requestContext = requestCache.get(ii);
					if (requestContext != null) {
						// 开始发送请求
						refreshRequestManager.sendRequest(intentAction,
								requestContext);
					}
				}
				requestCache.clear();
			}
		}
	}

	/**
	 * 停止刷新请求
	 */
	private void stopRefresh() {
		if (refreshRequestManager != null) {
			refreshRequestManager.stopRefresh(intentAction);
		}
	}

	/**
	 * 开始刷新请求
	 */
	private void startRefresh() {
		if (refreshRequestManager != null) {
			refreshRequestManager.startRefresh(intentAction);
		}
	}

	/**
	 * 删除刷新缓存
	 */
	private void removeFromRefreshCache() {
		if (refreshRequestManager != null) {
			refreshRequestManager.removeFromRefreshCache(intentAction);
		}
	}

	/**
	 * 判断应用是否在前台
	 */
	private boolean isAppOnForeground() {
		// Looks for a running process named after this package with foreground importance; a null
		// process list counts as not in the foreground.
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		boolean flag = false;
		if (appProcesses == null)
			return flag;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 隐藏布局
	 *
	 * @param splitLayout
	 * @param linearLayout
	 */
	protected void showHideView(View splitLayout, RelativeLayout linearLayout) {
		// isShown is false when the view or any ancestor is not visible, so a view inside a hidden
		// parent is made VISIBLE here. The second layout is always set to the same state as the
		// first.
		boolean flag = splitLayout.isShown();
		if (flag) {
			splitLayout.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		} else {
			splitLayout.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏布局
	 *
	 * @param splitLayout
	 */
	protected void showHideView(View splitLayout) {
		boolean flag = splitLayout.isShown();
		if (flag) {
			splitLayout.setVisibility(View.GONE);
		} else {
			splitLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取颜色
	 *
	 * @param colorId
	 * @return
	 */
	public int getResColor(int colorId) {
		return getResources().getColor(colorId);
	}

	public int getDpi(int id) {
		return getResources().getDimensionPixelOffset(id);
	}

	public Drawable getBasicDrawable(int id) {
		return getResources().getDrawable(id);
	}

	/**
	 * 处理发送的service请求
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that owns mHandler, so updateViewData can touch views; the reply
			// text is read back from the same keys onReceive wrote.
			switch (msg.what) {
			case SERVICE_OK:
				sendRequest();
				break;
			case DATA_UPDATE:
				Bundle bundle = msg.getData();
				int requestID = bundle.getInt("requestID");
				String resultStr = bundle.getString("resultData");
				updateViewData(requestID, resultStr);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * dialog的点击事件
	 */
	@Override
	public void onDialogClick() {
		// Stops the shared service's timer, then closes this screen.
		refreshRequestManager.stopTimer();
		this.finish();
	}

	public boolean isBigFont() {
		boolean rlt = false;
		// Returns true only on the "xiaomi" channel when RealFontManager reports size 11, 14 or
		// 15. Other sizes, other channels and a channel rejected by isNull give false.
		if (!RealCommonUtils.isNull(RealCommonDataManager.CHANNEL)) {
			if (RealCommonDataManager.CHANNEL.equals("xiaomi")) {
				int size = RealFontManager.getMiFontSize();
				switch (size) {
					case 14:
						rlt = true;
						break;
					case 15:
						rlt = true;
						break;
					case 11:
						rlt = true;
						break;
					default:
						rlt = false;
						break;
				}
			} else {
				rlt = false;
			}
		}
		return rlt;
	}

	@Override
	public Resources getResources() {
		Resources res = null;
		try {
			// On any channel other than "xiaomi", applies a default Configuration to the resources
			// on every call, which resets the font scale to 1 before the resources are returned.
			// The "xiaomi" channel, a channel rejected by isNull, or an exception falls back to
			// the unchanged resources.
			if (!RealCommonUtils.isNull(RealCommonDataManager.CHANNEL)) {
				if (RealCommonDataManager.CHANNEL.equals("xiaomi")) {

				} else {
					res = super.getResources();
					Configuration config = new Configuration();
					config.setToDefaults();
					res.updateConfiguration(config, res.getDisplayMetrics());
					return res;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		res = super.getResources();
		return res;
	}

	public int getResId(String name, String type) {
		// Looks up a resource id by name and type in this package; getIdentifier returns 0 when no
		// resource matches.
		return this.getResources().getIdentifier(name, type,
				this.getPackageName());
	}

	public static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
