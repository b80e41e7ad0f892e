/*
 * Hosts five tab screens inside one layout and switches between them from the bottom menu, from
 * intent extras, from "urlType" deep-link extras and from broadcasts. In the normal start path,
 * onCreate registers the broadcast receiver, picks the starting tab and handles any deep link. It
 * also starts a worker thread that checks for a newer app version; the result reaches the UI
 * through handler message 0, which shows the update panel. Each onResume fetches float-ad data on
 * another thread and posts message 1 so that showFloatAd runs on the UI thread. The shared field
 * currentIndex ties together setMenu, showFloatAd and FloatImageListener, which decide which tab's
 * ad to show and whether the user is still on that tab.
 */
package com.talrevel.stock.activity.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrira.data.pkg.trade.OnOpenAccountListener;

import com.cairh.app.sjkh.util.SJKH;
import com.nortavo.trade.TradeTools;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.Splash;
import com.talrevel.stock.activity.basic.SystemBasicActivityGroup;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BrowserUrlTypeEnum;
import com.talrevel.stock.data.entity.FloatAdResponse;
import com.talrevel.stock.data.entity.ParamsList;
import com.talrevel.stock.data.entity.PushTypeEnum;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.data.manager.ADLinkManager;
import com.talrevel.stock.data.manager.ATradeManager;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.TradePzManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.VersionManager;
import com.talrevel.stock.data.request.CommonPackage;
import com.talrevel.stock.data.request.UpdateSoftPackage;
import com.talrevel.stock.data.resolver.impl.FloatAdDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UpdateSoftDataParseUtil;
import com.talrevel.stock.network.Network;
import com.talrevel.stock.service.basic.UpdateService;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.FloatImageLoadingListener;

import java.net.URLDecoder;
import java.util.List;

/**
 *主Activity
 *
 */
public class MainActivityGroup extends SystemBasicActivityGroup{
	
	/**
	 * Holds only the decor view of the tab that is currently launched; launchActivity empties it
	 * before adding the next one.
	 */
	private LinearLayout groupLayout;
	
	private MessageStateListener mMessageStateListener;
	
	private RelativeLayout menuLayout,menuFindBtn,menuQuoteBtn,menuMsgBtn,menuUserBtn,menuBbsBtn;
	
	private ImageView newMsgImg;
	
	private RelativeLayout updateSoftLayout,cancelBtn,okBtn;
	
	private TextView updateVersion,updateTitle,packageSize,updateContent;
	
	/**
	 * Stays -1 until setMenu first runs. showFloatAd reads it to choose an ad, and
	 * FloatImageListener compares it with the ad's tab id.
	 */
	private int currentIndex = -1;
	
	/**
	 * The update-check thread fills these before it posts message 0, and the handler reads them on
	 * the UI thread.
	 */
	private String version,pkgSize,appTitle,appContent,appUrl;
	
	/**
	 * The value "1" makes the handler hide the cancel button, so the update panel can only be left
	 * through the ok button.
	 */
	private String forceUpdate;
	
	/**
	 * Shared by the five menu buttons, the two update-panel buttons and the update panel itself.
	 * The panel's own id matches no branch, so a click on it does nothing, but the listener makes
	 * it clickable and it takes touches aimed at the views beneath it.
	 */
	View.OnClickListener btnListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.cancelBtn){
				updateSoftLayout.setVisibility(View.GONE);
			}
			else if(id == R.id.okBtn){
				// The download address goes through this static field because the service intent
				// carries no extras.
				UpdateService.downloadUrl = appUrl;
				Intent intent=new Intent();
				intent.setClass(MainActivityGroup.this, UpdateService.class);
				startService(intent);
				updateSoftLayout.setVisibility(View.GONE);
			}
			else if(!updateSoftLayout.isShown()){
				if(id == R.id.menuFindBtn){
					// Each tab click first asks again for the fund open-account status, then
					// highlights the tab and launches its activity.
					RequestManager.requestFundOpenAccountStatus();;
					setMenu(0);
					launchActivity("subgenius", GeniusActivity.class);
				}
				else if(id == R.id.menuQuoteBtn){
					RequestManager.requestFundOpenAccountStatus();;
					setMenu(1);
					launchActivity("subquote", QuoteActivity1.class);
				}
				else if(id == R.id.menuMsgBtn){
					RequestManager.requestFundOpenAccountStatus();;
					setMenu(2);
					launchActivity("subdynamic", DynamicActivity1.class);
					// Opening the messages tab clears the new-message dot.
					hideNewMsgImg();
				}
				else if(id == R.id.menuUserBtn){
					RequestManager.requestFundOpenAccountStatus();;
					setMenu(3);
					launchActivity("subuser", UserActivity.class);
				}
				else if(id == R.id.menuBbsBtn){
					RequestManager.requestFundOpenAccountStatus();;
					setMenu(4);
					launchActivity("subbbs", TradeTotalActivity.class);
				}
			}
		}
	};
	
	/**
	 * Indexed by tab position 0 to 4, in the same order as menuTextIds and the indexes passed to
	 * setMenu.
	 */
	private int[] menuImgIds=new int[]{
		R.id.menuFindImg,R.id.menuQuoteImg,R.id.menuMsgImg,R.id.menuUserImg,R.id.menuBbsImg
	};
	
	private int[] menuTextIds=new int[]{
		R.id.menuFindtext,R.id.menuQuoteText,R.id.menuMsgText,R.id.menuUserText,R.id.menuBbsText
	};

	/**
	 * The handler is created during field initialisation on the UI thread, so handleMessage runs
	 * there too. What 0 means update data is ready; what 1 means float-ad data has been saved.
	 */
	private final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					// Once hidden, the cancel button is never made visible again for the life of
					// this activity.
					if(forceUpdate!=null&&"1".equals(forceUpdate))
					{
						cancelBtn.setVisibility(View.GONE);
					}
					updateSoftLayout.setVisibility(View.VISIBLE);
					updateVersion.setText(version);
					updateTitle.setText(appTitle);
					packageSize.setText(pkgSize);
					updateContent.setText(appContent);

				} else if (msg.what == 1) {
					showFloatAd();
				}
				super.handleMessage(msg);
			}
		};
		
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	
	/**
	 * Assigned only in the normal onCreate path; getNewAttentionState reads it.
	 */
	private SharedPreferences sharedPreferences ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws an
		// exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_main);
		
		groupLayout=(LinearLayout)findViewById(R.id.groupLayout);
		menuLayout=(RelativeLayout)findViewById(R.id.menu);
		newMsgImg = (ImageView)findViewById(R.id.newMsgImg);

		menuFindBtn=(RelativeLayout)findViewById(R.id.menuFindBtn);
		menuQuoteBtn=(RelativeLayout)findViewById(R.id.menuQuoteBtn);
		menuMsgBtn=(RelativeLayout)findViewById(R.id.menuMsgBtn);
		menuUserBtn=(RelativeLayout)findViewById(R.id.menuUserBtn);
		menuBbsBtn=(RelativeLayout)findViewById(R.id.menuBbsBtn);
		
		menuFindBtn.setOnClickListener(btnListener);
		menuQuoteBtn.setOnClickListener(btnListener);
		menuMsgBtn.setOnClickListener(btnListener);
		menuUserBtn.setOnClickListener(btnListener);
		menuBbsBtn.setOnClickListener(btnListener);



		// Runs before the next line, which reads the static TradeTools.tradeManager.
		TradeTools.getTradeManager(this);
		TradeTools.tradeManager.setOnOpenAccountListener(new OnOpenAccountListener() {
			@Override
			public void doOpen(Context context) {
				// Reports the user's mobile number with the flag "1", then starts SJKH with a
				// download address, an app tag, the mobile number and a prompt telling the user to
				// tap the open-account button again after the download.
				RequestManager.requestRealMobile(TradeTools.getUserMobile(),"1");
				SJKH.start(context, "https://khmobile.ixrira.com/nortavo-release-4other.apk", "talrevel", TradeTools.getUserMobile(), "下载成功后,再次点击'立即开户'即可进行开户");
			}
		});
		updateSoftLayout=(RelativeLayout)findViewById(R.id.updateSoftLayout);
		updateSoftLayout.setVisibility(View.GONE);
		updateVersion=(TextView)findViewById(R.id.updateVersion);
		updateTitle=(TextView)findViewById(R.id.updateTitle);
		packageSize=(TextView)findViewById(R.id.packageSize);
		updateContent=(TextView)findViewById(R.id.updateContent);
		cancelBtn=(RelativeLayout)findViewById(R.id.cancelBtn);
		okBtn=(RelativeLayout)findViewById(R.id.okBtn);
		cancelBtn.setOnClickListener(btnListener);
		okBtn.setOnClickListener(btnListener);
		updateSoftLayout.setOnClickListener(btnListener);
		
		// When reStartActivity sends the user back to Splash, all of the setup below is skipped.
		if(!reStartActivity()){
			//设备注册与账号设备关联
			RequestManager.requestDeviceCollect();
			RequestManager.requestFundOpenAccountStatus();
			
			ATradeManager.getTradeRecord();
			// Must be assigned before getNewAttentionState runs two lines later, because that
			// method reads it.
			sharedPreferences = getSharedPreferences("newguwang_newmsg", 0);
			getMessageData();
			setMenuIndex();
			getNewAttentionState();
			//处理URL进入对应的模块
			setUrlActivity();
			requestHKTips();
			// Runs the version check on a worker thread and passes the result to the UI only
			// through handler message 0. Any exception is printed and ignored, so a failed check
			// shows nothing.
			new Thread(new Runnable() {
				@Override
					public void run() {
						try {
							UpdateSoftPackage ret = new UpdateSoftPackage(71);
							Network.processPackage(ret);
							String dataStr = (String)ret.getData();
							UpdateSoftData updateData = UpdateSoftDataParseUtil.parseUpdateSoft(dataStr);
							if (updateData != null) {
								// Only a server version that VersionManager reports as newer than
								// CommonDataManager.VERSIONNAME fills the fields and shows the
								// panel.
								if (VersionManager.isNewVersion(CommonDataManager.VERSIONNAME, updateData.getVersion())) {
									version = updateData.getVersion();
									pkgSize = updateData.getPacksize();
									appTitle = updateData.getUpdatetitle();
									appContent = updateData.getUpdatecontent();
									appUrl = updateData.getUrl();
									forceUpdate = updateData.getForceupdate();
									Message msg = new Message();
									msg.what = 0;
									handler.sendMessage(msg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}).start();
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because getIntent would otherwise keep returning the first intent,
        // and setUrlActivity reads getIntent. Only "urlType" deep links are handled here; a
        // "menuIndex" extra in a new intent is not read again.
        setIntent(intent);
        setUrlActivity();
    }
	
	/**
	 * Reads the "menuIndex" extra, which defaults to -1. A value of -1 highlights and launches tab
	 * 0; values 0 to 3 are highlighted first, 4 is highlighted only inside its own case, and any
	 * other value changes nothing. For example, index 2 highlights tab 2, launches the dynamic tab
	 * and then forwards the notification extras as a broadcast.
	 */
	private void setMenuIndex(){
		Intent intent = getIntent();
		
		int index = intent.getIntExtra("menuIndex", -1);
		if (index == -1) {
			setMenu(0);
		} else if (index >= 0 && index < 4) {
			setMenu(index);
		}
		switch (index) {
		case -1:
			launchActivity("subgenius", GeniusActivity.class);
			break;
		case 0:
			launchActivity("subgenius", GeniusActivity.class);
			Intent notification_open_intent = new Intent();
			String openPushType = intent.getStringExtra("pushType");
			String pushId = intent.getStringExtra("pushId");
			String userName = intent.getStringExtra("userName");
			int openNotificationId = intent.getIntExtra("notificationid", -1);
			// The "open_message" broadcast is sent only when both pushId and pushType are
			// non-empty. Otherwise tab 0 is simply shown.
			if (pushId == null || pushId.equals("") || openPushType == null || openPushType.equals(""))
				break;
			notification_open_intent.putExtra("notificationid", openNotificationId);
			notification_open_intent.putExtra("pushType", openPushType);
			notification_open_intent.putExtra("pushId", pushId);
			notification_open_intent.putExtra("userName", userName);
			notification_open_intent.setAction("open_message");
			MainActivityGroup.this.sendBroadcast(notification_open_intent);
			break;
		case 1:
			launchActivity("subquote", QuoteActivity1.class);
			break;
		// Picks one broadcast. If name and userid are both non-empty it sends
		// "notification_click_message"; otherwise a non-empty url sends
		// "notification_click_notice"; otherwise a non-empty stock sends
		// "notification_click_stock"; otherwise nothing is sent. Each is sent after the tab has
		// been launched.
		case 2:
			setMenu(2);
			launchActivity("subdynamic", DynamicActivity1.class);
			Intent notification_click_intent = new Intent();
			String name = intent.getStringExtra("name");
			String userid = intent.getStringExtra("userid");
			int from = intent.getIntExtra("from", 0);
			int notificationid = intent.getIntExtra("notificationid", -1);
			String url = intent.getStringExtra("url");
			String stock = intent.getStringExtra("stock");
			String pushType = intent.getStringExtra("pushType");
			if (name == null || name.equals("") || userid == null || userid.equals("")) {

				if (url == null || url.equals("")) {
					if (stock == null || stock.equals(""))
						break;
					notification_click_intent.putExtra("notificationid",
							notificationid);
					notification_click_intent.putExtra("stock", stock);
					notification_click_intent
							.setAction("notification_click_stock");
					MainActivityGroup.this.sendBroadcast(notification_click_intent);
					break;
				}
				notification_click_intent.putExtra("notificationid",
						notificationid);
				notification_click_intent.putExtra("url", url);
				notification_click_intent.putExtra("stock", stock);
				notification_click_intent.putExtra("pushType", pushType);
				notification_click_intent.setAction("notification_click_notice");
				MainActivityGroup.this.sendBroadcast(notification_click_intent);
				break;
			}
			notification_click_intent.putExtra("notificationid", notificationid);
			notification_click_intent.putExtra("name", name);
			notification_click_intent.putExtra("userid", userid);
			notification_click_intent.putExtra("from", from);
			notification_click_intent.setAction("notification_click_message");
			MainActivityGroup.this.sendBroadcast(notification_click_intent);
			break;
		case 3:
			String financialPushType = intent.getStringExtra("pushType");
			setMenu(3);
			launchActivity("subuser", UserActivity.class);
			// Opens the financial home page only when the push type equals PUSH_FINANCIAL, after
			// the user tab is already showing.
			if (PushTypeEnum.PUSH_FINANCIAL.getValue().equals(financialPushType)) {
				RequestManager.toFinancialHome();
			}
			break;
		case 4:
			setMenu(4);
			launchActivity("subbbs", TradeTotalActivity.class);
			break;
		}
		
	
	}
	
	/**
	 * Same tab selection as the no-argument version, but it reads no extras and sends no
	 * broadcasts. setUrlActivity uses it.
	 */
	private void setMenuIndex(int index){
		if (index == -1) {
			setMenu(0);
		} else if (index >= 0 && index < 4) {
			setMenu(index);
		}
		switch (index) {
		case -1:
			launchActivity("subgenius", GeniusActivity.class);
			break;
		case 0:
			launchActivity("subgenius", GeniusActivity.class);
			break;
		case 1:
			launchActivity("subquote", QuoteActivity1.class);
			break;
		case 2:
			setMenu(2);
			launchActivity("subdynamic", DynamicActivity1.class);
			break;
		case 3:
			setMenu(3);
			launchActivity("subuser", UserActivity.class);
			break;
		case 4:
			setMenu(4);
			launchActivity("subbbs", TradeTotalActivity.class);
			break;
		}
	}
	
	/**
	 * Deep-link dispatch driven by the "urlType", "id" and "params" extras. Element 0 of the
	 * params list is not read here; elements 1 to 3 carry the extra arguments. For example, STOCK
	 * with id X and params [a, code, name, market] selects tab 1 and calls toStock(X, code, name,
	 * market). A missing params extra or a list that is too short throws inside the try, and the
	 * exception is only printed.
	 */
	private void setUrlActivity() {
		Intent intent = getIntent();
		
		String type = intent.getStringExtra("urlType");
		if(CommonUtils.isNull(type))
			return;
		
		String id = intent.getStringExtra("id");
		try{
			ParamsList params = (ParamsList)intent.getSerializableExtra("params");
			List<String> paramsList = params.getParams();
			
			if(CommonUtils.isNull(type))
				return;
			
			if(type.equals(BrowserUrlTypeEnum.BBS.getValue())){
				setMenuIndex(4);
				toBBS(id);
			}else if(type.equals(BrowserUrlTypeEnum.USER.getValue())){
				//根据id进入个人主页
				setMenuIndex(3);
				toUser(id);
			}else if(type.equals(BrowserUrlTypeEnum.STOCK.getValue())){
				//根据id进入个股tab
				setMenuIndex(1);
				launchActivity("subquote", QuoteActivity1.class);
				toStock(id, paramsList.get(1), paramsList.get(2), paramsList.get(3));
			}else if(type.equals(BrowserUrlTypeEnum.STOCK_CONCEPT.getValue())){
				//根据概念id进入行情二级概念列表
				setMenuIndex(1);
				toStockConcept(id, paramsList.get(1));
			}else if(type.equals(BrowserUrlTypeEnum.STOCK_BLOCK.getValue())){
				//根据板块id进入行情二级板块列表
				setMenuIndex(1);
				toStockBlock(id, paramsList.get(1));
			}else if(type.equals(BrowserUrlTypeEnum.NEWS.getValue())){
				//根据新闻id进入详情
				toNews(id, paramsList.get(1), paramsList.get(2));
			}else if(type.equals(BrowserUrlTypeEnum.HTML5.getValue())){
				//跳转到H5
				toH5(id);
			}else if(type.equals(BrowserUrlTypeEnum.FINANCIAL_HOME.getValue())){
				//跳转理财频道首页
				setMenuIndex(3);
				toFinancialHome();
			}else if(type.equals(BrowserUrlTypeEnum.FINANCIAL_LIST.getValue())){
				//跳转理财频道列表
				setMenuIndex(3);
				toFinancialList(id);
			}else if(type.equals(BrowserUrlTypeEnum.FINANCIAL_PRODUCT.getValue())){
				//跳转理财详情
				setMenuIndex(3);
				toFinancialDetails(id, paramsList.get(1));
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	private void getMessageData() {
		// Registers the single receiver for every action handled in MessageStateListener. The
		// receiver is created only once; onResume calls this again only after onDestroy has nulled
		// it.
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction("new_message");
		messageFilter.addAction("unreadstate");
		messageFilter.addAction("mystock"); //进入自选
		messageFilter.addAction("bbs");
		messageFilter.addAction("notification_click_message");
		messageFilter.addAction("notification_click_notice");
		messageFilter.addAction("notification_click_stock");
		messageFilter.addAction("hideShowMainMenu");
		messageFilter.addAction("showMainMenu");
		messageFilter.addAction("fund_tab");
		if (mMessageStateListener == null) {
			mMessageStateListener = new MessageStateListener();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33, registration passes RECEIVER_NOT_EXPORTED, so broadcasts from other
			// apps are not delivered to this receiver.
			registerReceiver(mMessageStateListener, messageFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageStateListener, messageFilter);
		}
	}
	
	/**
	 * 设置导航菜单显示
	 * @param index
	 */
	public void setMenu(int index){
		// currentIndex must be set before showFloatAd, which chooses the ad by this index.
		currentIndex = index;
		showFloatAd();
		//首页引导页时不现实导航栏
		if(index > 0 && !menuLayout.isShown())
			menuLayout.setVisibility(View.VISIBLE);
		// The selected tab gets its "_p" drawable, the selected text colour and a StatManager
		// event; every other tab gets its "_n" drawable and the normal colour. An index outside 0
		// to 4, such as -1, leaves all tabs unselected.
		for(int i=0,l=menuImgIds.length;i<l;i++){
			ImageView imageView=(ImageView)findViewById(menuImgIds[i]);
			TextView menuText=(TextView)findViewById(menuTextIds[i]);
			if(i == index){
				if (i == 0) {
					StatManager.onEvent(MainActivityGroup.this, "find");
					imageView.setImageResource(R.drawable.menu_find_p);
				}else if (i == 1) {
					StatManager.onEvent(MainActivityGroup.this, "market");
					imageView.setImageResource(R.drawable.menu_quote_p);
				}else if (i == 2) {
					StatManager.onEvent(MainActivityGroup.this, "statu");
					imageView.setImageResource(R.drawable.menu_msg_p);
				}else if (i== 3) {
					StatManager.onEvent(MainActivityGroup.this, "my");
					imageView.setImageResource(R.drawable.menu_user_p);
				}else if (i == 4) {
					StatManager.onEvent(MainActivityGroup.this, "tran");
					imageView.setImageResource(R.drawable.menu_bbs_p);
				}
				menuText.setTextColor(getResources().getColor(R.color.color_menu_text_selected));
			}else{
				if(i == 0){
					imageView.setImageResource(R.drawable.menu_find_n);
					menuText.setTextColor(getResources().getColor(R.color.color_menu_text));
				}
				else if(i == 1){
					imageView.setImageResource(R.drawable.menu_quote_n);
					menuText.setTextColor(getResources().getColor(R.color.color_menu_text));
				}
				else if(i == 2){
					imageView.setImageResource(R.drawable.menu_msg_n);
					menuText.setTextColor(getResources().getColor(R.color.color_menu_text));
				}
				else if(i == 3){
					imageView.setImageResource(R.drawable.menu_user_n);
					menuText.setTextColor(getResources().getColor(R.color.color_menu_text));
				}
				else if(i == 4){
					imageView.setImageResource(R.drawable.menu_bbs_n);
					menuText.setTextColor(getResources().getColor(R.color.color_menu_text));
				}
			}
		}
	}

	private void launchActivity(String id, Class<?> activityClass) {
		// Removes the previous tab's view, then adds the decor view of the activity started under
		// this id. With FLAG_ACTIVITY_SINGLE_TOP, LocalActivityManager reuses an activity already
		// running under the same id instead of recreating it.
		groupLayout.removeAllViews();
		Intent intent = new Intent(this, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window window = getLocalActivityManager().startActivity(id, intent);
		View view = window.getDecorView();
		groupLayout.addView(view);
	}
	
	/**
	 * Shows its dialog only when the image finishes loading while the user is still on the tab the
	 * ad targets, then records the banner id through ADLinkManager. For example, an ad for tab 1
	 * that loads after the user has moved to tab 3 is not shown.
	 */
	class FloatImageListener extends FloatImageLoadingListener {
		ADLinkData showAdData;

		public FloatImageListener(Dialog dialog, ADLinkData showAdData) {
			super(dialog);
			this.showAdData = showAdData;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			if (mDialog != null && showAdData != null && showAdData != null &&
					currentIndex == showAdData.getTabid() && 
					!MainActivityGroup.this.isFinishing()
					) {
				mDialog.show();
				ADLinkManager.saveShowBannerID(MainActivityGroup.this,
						showAdData.getBannerID());
			}

		}
	}

	public void showNewMsgImg() {
		newMsgImg.setVisibility(View.VISIBLE);
	}

	public void hideNewMsgImg() {
		newMsgImg.setVisibility(View.GONE);
	}

	// The group sends no requests of its own; its tabs handle their own data.
	@Override
	protected void updateViewData(int requestID, String jsonString) {
	}

	@Override
	protected void updateViewData(int requestID, String jsonString, String jsonTag) {
	}


	/**
	 * Registers the receiver again if onDestroy has cleared it, and asks for float ads on every
	 * resume. For a logged-in user it asks for the open-account status; otherwise it hides the
	 * new-message dot.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mMessageStateListener == null)
			getMessageData();
		//请求悬浮广告
		requestFloatAd();
		RequestManager.moveToQuote();
		
		if (!UserManager.isExist()) {
			hideNewMsgImg();
		} else {
			requestOpenAccountStatus();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// and that exception is ignored. The field is nulled in either case.
		if (mMessageStateListener != null) {
			try {
				unregisterReceiver(mMessageStateListener);
			} catch (IllegalArgumentException i) {

			}
			mMessageStateListener = null;
		}
	}

	/**
	 * Handles the actions registered in getMessageData. For "new_message", types 6, 8 and 9 show
	 * the dot, and any other type (the default is 1) is relayed as "update_inform".
	 * "hideShowMainMenu" toggles the menu bar. "mystock" and "fund_tab" open the quote tab and
	 * then relay "_mystock" or "_fund_tab".
	 */
	private final class MessageStateListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("new_message".equals(action)) {
				int type = intent.getIntExtra("type", 1);
				if (type == 6
						|| type == 8
						|| type == 9) {
					showNewMsgImg();
				}else{
					sendInformBroadcast();
				}
			} else if ("unreadstate".equals(action)) {
				getNewAttentionState();
			} else if ("bbs".equals(action)) {
				setMenu(4);
				launchActivity("subbbs", TradeTotalActivity.class);
			} else if ("hideShowMainMenu".equals(action)) {
				if (menuLayout.isShown())
					menuLayout.setVisibility(View.GONE);
				else
					menuLayout.setVisibility(View.VISIBLE);
			} else if ("showMainMenu".equals(action)) {
				menuLayout.setVisibility(View.VISIBLE);
			} else if ("mystock".equals(action)) {
				setMenu(1);
				launchActivity("subquote", QuoteActivity1.class);
				Intent i = new Intent();
				i.setAction("_mystock");
				MainActivityGroup.this.sendBroadcast(i);
			}else if("fund_tab".equals(action)){
				setMenu(1);
				launchActivity("subquote", QuoteActivity1.class);
				Intent i = new Intent();
				i.setAction("_fund_tab");
				MainActivityGroup.this.sendBroadcast(i);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // A second back press within 2000 ms exits; any other key goes to the superclass. For
		 // example, a press at 10000 shows the toast, and a press at 11500 (a gap of 1500) clears
		 // TradePzManager.tradeCert and finishes. A press at 12500 instead shows the toast again
		 // and restarts the timer.
		 boolean bol = false;
	        if (KeyEvent.KEYCODE_BACK == keyCode) {
	        	bol = true;
	            if ((System.currentTimeMillis() - mExitTime) > 2000) {
	                Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
	                mExitTime = System.currentTimeMillis();
	            } else {
	            	//网络请求交易需要退出时重置
	            	TradePzManager.tradeCert = null;
	            	finish();
	            }
	        } else {
	            bol = super.onKeyDown(keyCode, event);
	        }
	        return bol;
	}
	
private void sendInformBroadcast() {
		Intent i = new Intent();
		i.setAction("update_inform");
		sendBroadcast(i);
	}

	/**
	 * 读取本地保存的新消息状态
	 */
	private void getNewAttentionState() {
		boolean newAttention = sharedPreferences.getBoolean(
				"newmsg_attention", false);
		if (!newAttention) {
			hideNewMsgImg();
		} else {
			showNewMsgImg();
		}
	}
	

	/**
	 * When CommonDataManager.displayMetrics is null, it finishes this activity, starts Splash and
	 * returns true so that onCreate skips setup. Otherwise it returns false.
	 */
	public boolean reStartActivity() {
		if (CommonDataManager.displayMetrics == null) {
			finish();
			Intent intent = new Intent();
			intent.setClass(this, Splash.class);
			startActivity(intent);
			return true;
		} else
			return false;
	}
	
	/**进入BBS**/
	private void toBBS(String id){
		RequestManager.requestTopicDetailsActivity(120, id, 1, 0);
	}
	
	/**进入用户主页**/
	private void toUser(String userId){
		RequestManager.requestUserMain(50, userId,"",true);
	}
	
	/**进入个股详情**/
	private void toStock(String innerCode ,String stockCode,String stockName,String marketString){
		RequestManager.moveToStock(StockManager.getRequestCommand(marketString), 
				innerCode, stockCode, stockName, marketString);
	}
	
	/**进入二级概念列表**/
	private void toStockConcept(String id, String conceptName){
		RequestManager.requestConceptList(id, conceptName);
	}
	
	/**进入二级板块列表**/
	private void toStockBlock(String id, String blockName){
		RequestManager.requestBlockList(id, blockName);
	}
	
	/**进入新闻详情**/
	private void toNews(String newsType,String newsId, String newsTitle){
		// newsType arrives as the link's id and newsId as params element 1. Integer.parseInt
		// throws NumberFormatException for a non-numeric type, and setUrlActivity catches it. For
		// example, "2" becomes 17, while "5" stays 5.
		if("2".equals(newsType))
			newsType = "17";//HK新闻类型 2 对应 17
		RequestManager.requestNewsContent(newsId, newsTitle, Integer.parseInt(newsType), "", newsTitle, "");
	}
	
	/**进入H5页面**/
	private void toH5(String url){
		// The one-argument URLDecoder.decode uses the platform default charset; it turns "%xx"
		// sequences into characters and "+" into a space.
		RequestManager.requetH5(URLDecoder.decode(url));
	}
	
	/**进入理财首页**/
	private void toFinancialHome(){
		RequestManager.toFinancialHome();
	}
	
	/**进入理财产品列表**/
	private void toFinancialList(String categoryId){
		RequestManager.toFinancialList(categoryId);
	}
	
	/**进入理财产品详情**/
	private void toFinancialDetails(String productCode,String productName){
		RequestManager.toFinancialDetails(productCode,productName);
	}
	
	// 查询用户开户状态
	private void requestOpenAccountStatus() {
		// Asks for the open-account status only while none is cached on the application instance.
		if(MyApplication.getInstance().userOpenAccountStatus == null)
		RequestManager.requestOpenAccountStatus();
	}
	
	//请求H股Tips
	private void requestHKTips(){
		RequestManager.requestHKTips();
	}
	private void requestFloatAd() {
		// Fetches float-ad data on a worker thread and saves the list through ADLinkManager, then
		// posts message 1 so that showFloatAd runs on the UI thread. A null parse result or any
		// exception leaves the stored ads untouched.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CommonPackage ret = new CommonPackage(313);
					Network.processPackage(ret);
					String dataStr = (String)ret.getData();
					FloatAdResponse response = FloatAdDataParseUtil.parseData(dataStr);
					if(response != null){
						List<ADLinkData> list = response.getData();
						ADLinkManager.saveFloatAdData(MainActivityGroup.this, list);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void showFloatAd() {
		// Asks ADLinkManager for an ad for the current tab. FloatImageListener decides whether the
		// dialog is shown once the image has loaded.
		ADLinkData showAdData = ADLinkManager.showAdData(this, currentIndex);
		if (showAdData != null) {
			Dialog dialog = null;
			DialogTool.showFloatDialog(MainActivityGroup.this, showAdData,
					new FloatImageListener(dialog, showAdData));
		}
	}
	
}
