/*
 * Runs a three-step phone registration screen. The user enters a phone number to request a
 * verification code, enters that code to have it checked, then sets a nickname and password to
 * create the account. Each step is a layout that is shown or hidden. Clicks queue numbered
 * requests through addRequestToRequestCache, and updateViewData reacts to the server reply for
 * each number by moving to the next layout or showing the server message, while goBack treats
 * whichever layout is visible as the current step. A Timer counts sixty seconds before the code
 * can be requested again, and a Handler turns its ticks into updates of the resend button.
 */
package com.talrevel.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MD5.StringUtils;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivityGroup;
import com.talrevel.stock.data.entity.User;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ATradeManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.oauth.SinaUsersAPI;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NotifyListener;
import com.talrevel.stock.tool.ToastTool;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RegisterActivity extends ThirdPartyLoginActivity{
	/**
	 * Read from the "boo" extra. When true, the extra first-register panel is shown, the title bar
	 * is hidden, and leaving the first step opens MainActivityGroup before finishing.
	 */
	private boolean firstBoo;
	private LinearLayout close;
	private RelativeLayout titleLayout;
	
	private LinearLayout firstLayout,secondLayout,thirdLayout,regLayout;
	/*第一步*/
	private RelativeLayout regBtn;
	private EditText phoneView;
	private TextView regAgreementBtn;

	/*第二步*/
	private TextView secondPhoneView,receiveBtn;
	private EditText authCodeView;
	private RelativeLayout nextBtn,receiveBtnLayout;
	
	/*第三步*/
	private EditText nickNameView,passwordView;
	private ImageView showBtn;
	private RelativeLayout finishBtn;
	
	private boolean isShowPassword=false;
	private LinearLayout firstRegisterayout;
	private TextView loginTextView;

	public String figureurl;
	public String gender;
	public String nickname;
	/**
	 * Captured when the finish button is pressed and kept in fields so the later reply to request
	 * 23 can hand them to UserManager.
	 */
	private String password;
	private String phoneStr;
	private int loginIndex = -1;

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		// With no extras firstBoo becomes false, and a null intent leaves it at its default of
		// false.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				firstBoo = false;
			} else {
				firstBoo = bundle.getBoolean("boo");
			}

		}
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.register);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("注册");
		close=(LinearLayout)findViewById(R.id.close);
		firstRegisterayout=(LinearLayout)findViewById(R.id.firstRegisterayout);
		close.setOnClickListener(btnListener);
		titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
		
		firstLayout=(LinearLayout)findViewById(R.id.regFirstLayout);
		secondLayout=(LinearLayout)findViewById(R.id.regSecondLayout);
		thirdLayout=(LinearLayout)findViewById(R.id.regthirdLayout);
		
		phoneView=(EditText)findViewById(R.id.phoneView);
		regBtn=(RelativeLayout)findViewById(R.id.regBtn);
		regBtn.setOnClickListener(btnListener);
		phoneView.addTextChangedListener(phoneNumWatcher);
		regAgreementBtn=(TextView)findViewById(R.id.regAgreementBtn);
		regAgreementBtn.setTextColor(this.getResColor(R.color.color_main_red));
		regAgreementBtn.setOnClickListener(btnListener);
		
		
		secondPhoneView=(TextView)findViewById(R.id.secondPhoneView);
		authCodeView=(EditText)findViewById(R.id.authCode);
		nextBtn=(RelativeLayout)findViewById(R.id.nextBtn);
		receiveBtnLayout=(RelativeLayout)findViewById(R.id.receiveBtnLayout);
		nextBtn.setOnClickListener(btnListener);
		receiveBtnLayout.setOnClickListener(btnListener);
		receiveBtn=(TextView)findViewById(R.id.receiveBtn);
		loginTextView=(TextView)findViewById(R.id.loginTextView);
		nickNameView=(EditText)findViewById(R.id.nickName);
		passwordView=(EditText)findViewById(R.id.password);
		nickNameView.addTextChangedListener(nickNameWatcher);
		passwordView.addTextChangedListener(passwordWatcher);
		showBtn=(ImageView)findViewById(R.id.showWordBtn);
		finishBtn=(RelativeLayout)findViewById(R.id.finishRegBtn);
		showBtn.setOnClickListener(btnListener);
		finishBtn.setOnClickListener(btnListener);
		// A Timer is made here, but startTimer also makes one whenever cancelTimer has nulled it,
		// because a cancelled Timer cannot schedule again.
		refreshTimer=new Timer();
		refreshTimerTask=new RefreshTimerTask();
		
		regLayout=(LinearLayout)findViewById(R.id.regLayout);
		//设置view显示
		if (firstBoo) {
			firstRegisterayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
		}else {
			firstRegisterayout.setVisibility(View.GONE);
			loginTextView.setVisibility(View.VISIBLE);
		}
		loginTextView.setOnClickListener(btnListener);
		//隐藏显示的button
		notifyListener=new NotifyListener() {
			
			@Override
			public void onNotify(int no) {
				// Notification 0 hides all three steps and the bottom bar, notification 1 brings
				// the bottom bar back, and other numbers are ignored.
				if(no==0){
					firstLayout.setVisibility(View.GONE);
					secondLayout.setVisibility(View.GONE);
					thirdLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
				}else if(no==1){
					bottomLayout.setVisibility(View.VISIBLE);
				}
				
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	@Override
	protected void onDestroy() {
		// The timer is stopped first so no new ticks arrive, then pending countdown messages are
		// dropped so the handler does not touch views after destruction.
		cancelTimer();
		btnHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void refreshData() {
		
	}
	/**
	 *更新服务器错误信息
	 */
	@Override
	protected void updateViewData(final int requestID,final String resultStr) {
		super.updateViewData(requestID, resultStr);
			UserData userData=null;
				// A reply that cannot be parsed gives a generic failure toast whatever the request
				// number was.
				userData = UserDataParseUtil.getUserResultData(resultStr);
			if(userData==null){
				ToastTool.showToast("注册失败,请重试");
			} 
			else{
				
				String result=userData.getResult();
				if (requestID==22) {//获取验证码(请选择该用户是否已经存在)
					if(!UserManager.isSucceed(result)){
						ToastTool.showToast(userData.getMessage());
					}else {
						
						firstLayout.setVisibility(View.GONE);
						secondLayout.setVisibility(View.VISIBLE);
						thirdLayout.setVisibility(View.GONE);
						titleNameView.setText("填写验证码");
						// The phone number is copied into the second step's label, and later steps
						// read it from there rather than from the editable field.
						secondPhoneView.setText(phoneView.getText().toString());
						// Resend stays disabled until the countdown ends and handler message 1
						// enables it again.
						receiveBtnLayout.setEnabled(false);
						startTimer();
						bottomLayout.setVisibility(View.GONE);
					}
				}
				else if(requestID==25){//验证验证码是否正确
					if(!UserManager.isSucceed(result)){
						ToastTool.showToast(userData.getMessage());
					}else {
						titleNameView.setText("设置用户名密码");
						firstLayout.setVisibility(View.GONE);
						secondLayout.setVisibility(View.GONE);
						// The resend button is hidden in the third step, and goBack shows it again
						// when returning to the second step.
						receiveBtnLayout.setVisibility(View.GONE);
						thirdLayout.setVisibility(View.VISIBLE);
					}	
				}
				else if(requestID==23){//进行用户注册
					if(!UserManager.isSucceed(result)){
						ToastTool.showToast(userData.getMessage());
					}
					else {
						ToastTool.showToast(userData.getMessage());
						// Any existing FirstLoginActivity and LoginActivity are finished so the
						// LoginActivity opened below is not stacked on older copies.
						hasLoginActivity(FirstLoginActivity.class);
						hasLoginActivity(LoginActivity.class);
						UserManager.regUserName=phoneStr;
						UserManager.regUserPwd=password;
						moveNextActivity(LoginActivity.class, true);
						finish();
					}
				}
				else if(requestID==26){//重新获取验证码
					if(!UserManager.isSucceed(result)){
						ToastTool.showToast(userData.getMessage());
					}
					else {
						ToastTool.showToast(userData.getMessage());
					}
				}
			}
		
	}
	@Override
	protected void goBack() {
		// The current step is found from which layout is visible, checking in step order.
		if (firstLayout.isShown()) {
			if (firstBoo) {
				moveNextActivity(MainActivityGroup.class, null);
				finish();
			}else {
				finish();
			}
		}else if(secondLayout.isShown()){
			// cancelTimer also resets timeIndex to 60, so a code requested again starts a full
			// countdown.
			cancelTimer();
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
			thirdLayout.setVisibility(View.GONE);
			titleNameView.setText("注册");
			bottomLayout.setVisibility(View.VISIBLE);
		}else if(thirdLayout.isShown()){
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
			receiveBtnLayout.setVisibility(View.VISIBLE);
			thirdLayout.setVisibility(View.GONE);
			titleNameView.setText("填写验证码");
		}else {
			// Reached when none of the step layouts is shown, for example after notification 0 hid
			// them all, and leaves the screen as the first step does.
			if (firstBoo) {
				moveNextActivity(MainActivityGroup.class, null);
				finish();
			}else {
				finish();
			}
		}
		
	}
	
	TextWatcher phoneNumWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			String input = editable.toString();
			// The icon beside the phone field switches between two drawables depending on whether
			// the field is empty.
			if(CommonUtils.isNull(input)){
				phoneView.setCompoundDrawablesWithIntrinsicBounds(getBasicDrawable(R.drawable.register_n), null, null, null);
			} else{
				phoneView.setCompoundDrawablesWithIntrinsicBounds(getBasicDrawable(R.drawable.register_p), null, null, null);
			}
			
		}
	};

	TextWatcher nickNameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			String input = editable.toString();
			// The loop stops at the first whitespace character and deletes it, relying on isSpace
			// having reported one. Editing the Editable inside afterTextChanged fires this watcher
			// again, so pasted text with several spaces loses them one per callback, each with a
			// toast.
			if (CommonUtils.isSpace(input)) {
				int spaceIndex = 0;
				while (!Character.isWhitespace(input.charAt(spaceIndex))) spaceIndex++;
				editable.delete(spaceIndex, spaceIndex + 1);
				ToastTool.showToast("不可输入空格");
			}
		}
	};
	
	TextWatcher passwordWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			String input = editable.toString();
			// Strips whitespace the same way as the nickname watcher, one character per callback
			// until none is left.
			if (CommonUtils.isSpace(input)) {
				int spaceIndex = 0;
				while (!Character.isWhitespace(input.charAt(spaceIndex))) spaceIndex++;
				editable.delete(spaceIndex, spaceIndex + 1);
				ToastTool.showToast("不可输入空格");
			}
		}
	};
	
	View.OnClickListener btnListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {//注册启动相应的请求
			int viewId=v.getId();
			if(viewId==R.id.regBtn){//获取验证码
				String phoneNumStr=phoneView.getText().toString();
				if(CommonUtils.isNull(phoneNumStr)){
					ToastTool.showToast("请输入手机号码");
				}else {
					showDialog(0);
					ActivityRequestContext acr=new ActivityRequestContext(22);
					acr.setUserPhone(phoneNumStr);
					// The phone number is joined to a fixed suffix and MD5-hashed, and the hash is
					// sent as the verify code alongside the plain number.
					String verifyCode=phoneNumStr+"talrevel";
					String verifyCodeMD5=StringUtils.toMD5(verifyCode);
					acr.setVerifyCode(verifyCodeMD5);
					addRequestToRequestCache(acr);
				}
			}else if(viewId==R.id.nextBtn){//输入手机验证码
				String phoneNumStr=secondPhoneView.getText().toString();
				// Only an empty code is rejected here, and the server decides whether the code is
				// correct.
				String authCodeStr=authCodeView.getText().toString();
				if(CommonUtils.isNull(authCodeStr)){
					ToastTool.showToast("请输入验证码");
				}else{
					showDialog(0);
					ActivityRequestContext acr=new ActivityRequestContext(25);
					acr.setUserPhone(phoneNumStr);
					acr.setVerifyCode(authCodeStr);
					addRequestToRequestCache(acr);
				}
			}else if(viewId==R.id.receiveBtnLayout){//重新获取验证码
				String phoneNumStr=secondPhoneView.getText().toString();
				showDialog(0);
				// Resend reuses request 22, so a successful reply goes through the same branch
				// that shows step two and restarts the countdown.
				ActivityRequestContext acr=new ActivityRequestContext(22);
				acr.setUserPhone(phoneNumStr);
				String verifyCode=phoneNumStr+"talrevel";
				String verifyCodeMD5=StringUtils.toMD5(verifyCode);
				acr.setVerifyCode(verifyCodeMD5);
				addRequestToRequestCache(acr);
			}else if(viewId==R.id.showWordBtn){
				if(isShowPassword){
					showBtn.setImageResource(R.drawable.pwd_hide);
					isShowPassword=false;
					// Going back to the password variation masks the text; adding the
					// visible-password variation shows it.
					passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				}else {
					showBtn.setImageResource(R.drawable.pwd_show);
					isShowPassword=true;
					passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}else if(viewId==R.id.finishRegBtn){//完成注册
				String nicknameStr=nickNameView.getText().toString();
				password=passwordView.getText().toString();
				phoneStr=secondPhoneView.getText().toString();
				String authCodeStr=authCodeView.getText().toString();
				if(CommonUtils.isNull(nicknameStr)){
					ToastTool.showToast("请输入昵称");
				}
				else if(CommonUtils.isNull(password)){
					ToastTool.showToast("请输入密码");
				}				
				else {
					int passwordLength = password.length();
					// The bounds are inclusive: 5 characters are rejected, while 6 and 16 are
					// accepted.
					if (passwordLength<6||passwordLength>16) {
						ToastTool.showToast("请输入6到16位密码");
					}else {
						showDialog(0);
						ActivityRequestContext acr=new ActivityRequestContext(23);
						acr.setUserPhone(phoneStr);
						acr.setUserName(nicknameStr);
						acr.setUserPw(password);
						// The code typed in step two is sent again with the account details.
						acr.setVerifyCode(authCodeStr);
						addRequestToRequestCache(acr);
					}
				}
			}			
			else if(viewId==R.id.regAgreementBtn){//查看注册协议
				moveNextActivity(RegisterAgreementActivity.class, null);
			}else if (viewId==R.id.close) {
				goBack();
			}else if(viewId==R.id.loginTextView){
				moveNextActivity(LoginActivity.class, true);
				finish();
			}
		}
	};
	
	Handler btnHandler = new Handler() {
		// Because this Handler is built with the activity on the thread that creates it, messages
		// posted from the Timer thread update the views on that thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// button恢复正常状态
				receiveBtnLayout.setEnabled(true);
				receiveBtnLayout.setBackgroundResource(R.drawable.shape_pick_prize);
				receiveBtn.setTextColor(RegisterActivity.this.getResColor(R.color.color_white));
				receiveBtn.setText("重新获取验证码");
				break;
			case 0:
				// 倒计时显示
				Bundle b = msg.getData();
				String index = b.getString("index");
				receiveBtnLayout.setBackgroundColor(0xFFD7D7D7);
				receiveBtn.setTextColor(RegisterActivity.this.getResColor(R.color.color_second_text));
				receiveBtn.setText(index + "秒后重新获取验证码");
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private static final int MILLIS_PER_SECOND = 1000;
	private Timer refreshTimer;
	private RefreshTimerTask refreshTimerTask;
	//这里是60秒
	private int timeIndex = 60;
	
	/**
	 * Synchronized on the activity, like startTimer and the timer task's body, so the fields and
	 * timeIndex change under one lock. Nulling the task also makes any tick still running see
	 * itself as stale.
	 */
	private synchronized void cancelTimer() {
		if (refreshTimer != null)
			refreshTimer.cancel();
		if (refreshTimerTask != null)
			refreshTimerTask.cancel();
		refreshTimer = null;
		refreshTimerTask = null;
		timeIndex = 60;
	}

	/**
	 * A delay of 0 makes the first tick run at once, then one tick follows every second.
	 */
	private synchronized void startTimer() {
		if (refreshTimer == null)
			refreshTimer = new Timer();
		refreshTimerTask = new RefreshTimerTask();
		refreshTimer.schedule(refreshTimerTask, 0,
				MILLIS_PER_SECOND);
	}
	
	/**
	 * URL请求操作错误弹窗
	 * 
	 * @param context
	 * @param msg
	 * @param title
	 */
	@Override
	public final void showResultDialog(final Context context, final String msg, final String title) {
		// Commas in the message become line breaks, so "a,b" shows on two lines. A null message
		// shows no dialog.
		if (msg != null) {
			String rmsg=msg.replace(",", "\n");
			new AlertDialog.Builder(context).setTitle(title).setMessage(rmsg).setNegativeButton("知道了", null).create().show();
		}
	}
	//访问网络链接,得到服务器返回的信息,用于进行解析
	public void GetDate(String urlGet) throws UnsupportedEncodingException {
		// Runs a blocking GET on the calling thread and stores the response body in resultString.
		HttpGet get = new HttpGet(urlGet);
		// 创建一个httpclient的对象用于发送GET请求
		HttpClient httpClient = new DefaultHttpClient();
		// 创建httpresponse的对象用于存储服务器返回的信息
		HttpResponse response;
		// Cleared first, so it is null afterwards if the request throws or returns no response.
		resultString = null;
		try {
			response = httpClient.execute(get);
			if (response != null) {
				resultString = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			Log.w("RegisterActivity", "GetDate request failed", e);
		} finally {
			// The client is shut down in every case, so each call uses a fresh client and
			// connection.
			httpClient.getConnectionManager().shutdown();
		}
	}
	//对返回的信息进行解析,登陆
	public void login(String resultStr) {
		// Parses a server reply. On success it stores the user, saves it, loads share states,
		// starts follow-up requests and opens MainActivityGroup.
		UserData userData = UserDataParseUtil.getUserResultData(resultStr);
		if(userData==null){
			ToastTool.showToast("注册失败,请重试");
		} 
		else{
			String result=userData.getResult();
			// Only the result "1" counts as success here, unlike updateViewData, which asks
			// UserManager.isSucceed.
			if(result!=null&&"1".equals(result)){
				User user = new User();	
				user.setUserId(userData.getUserId());
				user.setUserToken(userData.getUserToken());
				user.setUserName(userData.getUserName());
				user.setUserType(userData.getUserType());
				UserManager.userInfo=user;
				// 保存Userinfo数据到本地
				UserManager.saveUserData(RegisterActivity.this);
				TopicHelper.loadShareStates(userData.getShare(), RegisterActivity.this);
				ToastTool.showToast(userData.getMessage());
				MyStockManager.sendMyStockRequest(RegisterActivity.this, 30, MyStockManager.getStockListString(0),"", 0, "");
				//保存数据完毕后，刷新一下自选股列表
				RequestManager.requestDeviceCollect();
				ATradeManager.getTradeRecord();
				moveNextActivity(MainActivityGroup.class, null);
				finish();
			}
			else{
				// When the reply names a repeated name, the registration layout is hidden before
				// the message is shown. Otherwise only the message is shown.
				String tempName = userData.getRepeatName();
			    if(tempName!=null && !"".equals(tempName)){
			    	regLayout.setVisibility(View.GONE);
			    	ToastTool.showToast(userData.getMessage());
			    	
			    }else{
			    	ToastTool.showToast(userData.getMessage());
			    }
			}
		}
	}

	private class RefreshTimerTask extends TimerTask {
		public void run() {
			synchronized (RegisterActivity.this) {
				// A task that has been replaced or cancelled can still fire once, so it returns
				// without touching the shared countdown.
				if (refreshTimerTask != this) {
					return;
				}
				// Starting from 60, the first tick at 0s shows 60 and the tick at 59s shows 1. The
				// tick at 60s finds 0, re-enables the button and resets timeIndex through
				// cancelTimer.
				if (timeIndex == 0) {
					Message msg = new Message();
					msg.what = 1;
					btnHandler.sendMessage(msg);
					cancelTimer();
				} else {
					Message msg = new Message();
					msg.what = 0;
					Bundle b = new Bundle();
					b.putString("index", "" + timeIndex);
					msg.setData(b);
					btnHandler.sendMessage(msg);
					timeIndex--;
				}
			}

		}
	}

	public SinaUsersAPI mUsersAPI ;

	/**
	 * Finishes the given activity if it is in the stack and reports whether it was there.
	 */
	public boolean hasLoginActivity(Class<?> activity) {
		if (AppActivityStack.getInstance().isActivityInStack(activity)) {
			AppActivityStack.getInstance().finishActivityOfClass(activity);
			return true;
		}
		return false;
	}
	/**
	 * Written by GetDate with the last response body, or null.
	 */
	public String resultString;

}
