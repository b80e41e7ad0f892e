/*
 * Collects a user name and password and queues a login request with ID 24 through the inherited
 * request cache. Responses come back through updateViewData, keyed by request ID. A successful
 * login stores the user in UserManager and calls the watchlist, device, trade record and account
 * status managers. It then chooses where to go from fromType and firstBoo, which getInitBundle
 * reads from the launching Intent. Responses 196 and 294 copy investment and fund account status
 * into MyApplication fields, then close the screen. onResume also logs in automatically with
 * credentials left in UserManager by registration.
 */
package com.talrevel.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivityGroup;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.entity.User;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ATradeManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.TradeFundManager;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DefaultDataParseUtil;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.oauth.SinaUsersAPI;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NotifyListener;
import com.talrevel.stock.tool.ToastTool;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends ThirdPartyLoginActivity {


	private RelativeLayout titleLayout;

	private EditText userNameEdit, passwordEdit;

	private RelativeLayout loginLayout;

	private LinearLayout firstLoginLayout;

	private RelativeLayout loginBtn;

	private Button regBtn;

	private TextView forgetBtn;

	/**
	 * Taken from the "boo" extra and false when the Intent has no extras; in login it only matters
	 * together with fromType 1.
	 */
	private boolean firstBoo = false;

	/**
	 * resultString holds the body of the last GetDate call, or null if that call failed.
	 */
	public String nickname, figureurl, gender, resultString;

	public SinaUsersAPI mUsersAPI;

	private int loginIndex = -1;

	/**
	 * Stays -1 unless the Intent carries an initRequest. In login, 1 finishes, 2 waits for the
	 * status request, 3 keeps the screen open and any other value opens MainActivityGroup.
	 */
	private int fromType = -1;

	private boolean updateNameBoo = false;

	@Override
	public void getInitBundle() {

		// 获取上一个页面传过来的数据包对象
		Intent intent = this.getIntent();
		if (intent != null) {

			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				firstBoo = false;
			} else {
				// getBoolean yields false when the "boo" key is absent.
				firstBoo = bundle.getBoolean("boo");
				// 初始化参数
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if (initRequest != null) {
					fromType = initRequest.getType();
				}

			}
		}
	}

	/**
	 * Swaps the left icon of the name field between login_user_n while CommonUtils.isNull holds
	 * for the text and login_user_p once it does not.
	 */
	TextWatcher userNameWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			String account = s.toString();
			if (CommonUtils.isNull(account)) {
				userNameEdit.setCompoundDrawablesWithIntrinsicBounds(
						getBasicDrawable(R.drawable.login_user_n), null, null,
						null);
			} else {
				userNameEdit.setCompoundDrawablesWithIntrinsicBounds(
						getBasicDrawable(R.drawable.login_user_p), null, null,
						null);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Same icon swap as userNameWatcher, using the login_pwd_n and login_pwd_p drawables for the
	 * password field.
	 */
	TextWatcher passwordWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			String password = s.toString();
			if (CommonUtils.isNull(password)) {
				passwordEdit.setCompoundDrawablesWithIntrinsicBounds(
						getBasicDrawable(R.drawable.login_pwd_n), null, null,
						null);
			} else {
				passwordEdit.setCompoundDrawablesWithIntrinsicBounds(
						getBasicDrawable(R.drawable.login_pwd_p), null, null,
						null);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.login);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("登录");
		userNameEdit = (EditText) this.findViewById(R.id.loginName);
		passwordEdit = (EditText) this.findViewById(R.id.password);
		userNameEdit.addTextChangedListener(userNameWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
		firstLoginLayout = (LinearLayout) findViewById(R.id.firstLoginLayout);
		loginBtn = (RelativeLayout) findViewById(R.id.loginBtn);
		regBtn = (Button) findViewById(R.id.regBtn);
		forgetBtn = (TextView) findViewById(R.id.forgetBtn);

		loginBtn.setOnClickListener(btnListener);
		regBtn.setOnClickListener(btnListener);
		forgetBtn.setOnClickListener(btnListener);
		titleLayout.setVisibility(View.VISIBLE);
		// Signal 0 hides the form, the first-login block and bottomLayout, and signal 1 shows them
		// again; any other value changes nothing.
		notifyListener = new NotifyListener() {

			@Override
			public void onNotify(int no) {
				if (no == 0) {
					firstLoginLayout.setVisibility(View.GONE);
					loginLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
				} else if (no == 1) {
					firstLoginLayout.setVisibility(View.VISIBLE);
					loginLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View v) {

			int id = v.getId();

			if (id == R.id.loginBtn) {// 一般登录
				String account = userNameEdit.getText().toString();
				String pw = passwordEdit.getText().toString();
				// Checks the account first, so only one toast appears when both fields are empty.
				// The request is queued only when both values pass.
				if (CommonUtils.isNull(account)) {
					ToastTool.showToast("请输入用户名");
				} else if (CommonUtils.isNull(pw)) {
					ToastTool.showToast("请输入密码");
				} else {
					// The progress dialog is shown before the request is queued so it covers the
					// whole round trip to updateViewData.
					showDialog(0);

					ActivityRequestContext request = new ActivityRequestContext(24);
					request.setUserName(account);
					request.setUserPw(pw);
					addRequestToRequestCache(request);
				}
			} else if (id == R.id.regBtn) {// 注册
				moveNextActivity(RegisterActivity.class, null);
			} else if (id == R.id.forgetBtn) {// 忘记密码
				moveNextActivity(FindPasswordActivity.class, null);
			}  else if (id == R.id.close) {// 关闭
				goBack();
			}
		}
	};

	@Override
	public final void showResultDialog(Context context, String msg,String title) {
		if (msg != null) {
			// Each comma becomes a line break, so "a,b" is shown on two lines; a null message
			// shows no dialog at all.
			String rmsg = msg.replace(",", "\n");
			AlertDialog.Builder d = new AlertDialog.Builder(context).setTitle(title).setMessage(rmsg)
					.setNegativeButton("知道了", null);
			AlertDialog dialog = d.create();
			dialog.show();
		}
	}

	/**
	 * Blocks the calling thread until the whole body is read. On any exception, resultString is
	 * null and the failure is logged.
	 */
	public void GetDate(final String url)
			throws UnsupportedEncodingException {

		HttpGet httpRequest = new HttpGet(url);
		String strResult;
		HttpClient httpClient = new DefaultHttpClient();
		// Cleared first so a failed request cannot leave an earlier body in resultString.
		resultString = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse != null) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				resultString = strResult;
			}
		} catch (Exception e) {
			Log.w("LoginActivity", "GetDate request failed", e);
		} finally {
			// Runs on both the success and the exception path, so the client's connections are
			// released either way.
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void goBack() {
		// 清空用户信息
		UserManager.userInfo = null;
		AppActivityStack.getInstance();
		if (AppActivityStack.getActivityCount() == 1) {
			moveNextActivity(MainActivityGroup.class, null);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A user who is already logged in closes the screen. finish() does not return, so the
		// registration auto-login below can still run in the same call.
		if (UserManager.isExist()) {
			finish();
		}
		// Registration leaves its credentials here. They fill the fields and are sent as request
		// 24, then cleared so a later resume does not log in again.
		if (!CommonUtils.isNull(UserManager.regUserName)
				&& !CommonUtils.isNull(UserManager.regUserPwd)) {
			userNameEdit.setText(UserManager.regUserName);
			passwordEdit.setText(UserManager.regUserPwd);
			showDialog(0);

			ActivityRequestContext request = new ActivityRequestContext(24);
			request.setUserName(UserManager.regUserName);
			request.setUserPw(UserManager.regUserPwd);
			addRequestToRequestCache(request);
			// 清空注册数据信息
			UserManager.regUserName = null;
			UserManager.regUserPwd = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		updateNameBoo = false;
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// 24 is the login reply, 70 the watchlist reply, 196 the investment account status and 294
		// the fund account status.
		if (requestID == 24) {
			login(resultStr);
		} else if (requestID == 70) {
			MyStockDataParseUtil.parseGetStock(requestID, resultStr);
		} else if (requestID == 196) {// 理财
			TradeLCBasicData baseData = TradeLCDataParseUtil.getBasicData(resultStr);
			boolean isRequestSuccess = TradeLCManager.handleResult(baseData, this, null);
			if (isRequestSuccess) {
				if (baseData.getAction().equals("getpaystatus")) {
					try {
						setStatusInfo(baseData);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestID == 294) {
			String action = TradeFundManager.getBasicAction(resultStr);
			// Only the "initstep" action is handled; putting the constant first keeps a null
			// action from throwing.
			if ("initstep".equals(action)) {// 基金状态
				FundOpenAccountResponse openAccountResponse = DefaultDataParseUtil
						.parseFundOpenAccountResponse(resultStr);
				if (openAccountResponse != null) {
					try {
						setFundStatusInfo(openAccountResponse);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void login(String resultStr) {

		UserData userData = UserDataParseUtil.getUserResultData(resultStr);
		// A reply that cannot be parsed gets a generic retry toast and changes no state.
		if (userData == null) {
			ToastTool.showToast("登录失败,请重试");
			return;
		}
		updateNameBoo = false;
		String result = userData.getResult();
		// Only the result string "1" counts as success; every other value shows the server message
		// instead.
		if (result != null && "1".equals(result)) {
			User userResponse = new User();
			userResponse.setUserId(userData.getUserId());
			userResponse.setUserToken(userData.getUserToken());
			userResponse.setUserName(userData.getUserName());
			userResponse.setUserType(userData.getUserType());
			UserManager.userInfo = userResponse;
			// userInfo must be set before saveUserData so there is a user to persist.
			UserManager.saveUserData(this);
			TopicHelper.loadShareStates(userData.getShare(), this);
			ToastTool.showToast(userData.getMessage());
			// 请求自选股
			MyStockManager.sendMyStockRequest(this,
					30,
					MyStockManager.getStockListString(0), "", 0, "");
			RequestManager.requestDeviceCollect();
			// 交易流水
			ATradeManager.getTradeRecord();
			// 请求理财用户状态
			RequestManager.requestOpenAccountStatus();
			// 请求基金用户状态
			FundManager.requestUserFundStatus();

			// With fromType 1 and firstBoo false the screen just closes. With fromType 1 and
			// firstBoo true the first branch fails, and since 1 is not 3 the last branch opens the
			// main screen. fromType 2 keeps the screen open until the 196 reply reaches
			// setStatusInfo, which finishes it.
			if (!firstBoo && fromType == 1) {
				finish();
			} else if (fromType == 2) {
				requestUserStatus();
			} else if (fromType != 3) {
				moveNextActivity(MainActivityGroup.class, null);
				finish();
			}
		} else {
			userData.getRepeatName();
			// The toast text is the server's own failure message.
			ToastTool.showToast(userData.getMessage());
		}
	}

	/**
	 * 请求理财用户状态
	 */
	private void requestUserStatus() {
		// Request 196 with type 7; its reply comes back to updateViewData under ID 196.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(7);
		addRequestToRequestCache(requestContext);
	}


	/**
	 * Only non-empty strings overwrite the MyApplication fields, so blank values keep earlier
	 * ones, while bank maintenance and real name are always overwritten. The step becomes 1 when
	 * realStatus is 0. It becomes 2 when realStatus is 1 and bankStatus 0, and 3 when both are 1
	 * and tradepwdStatus is 0. It becomes -1 when all three are set, for example 1, 1, 1; other
	 * combinations leave the step unchanged.
	 */
	private void setStatusInfo(TradeLCBasicData baseData) {
		if (baseData != null) {
			if (!CommonUtils.isNull(baseData.getMobile())) {
				((MyApplication) getApplication()).FINANCIAL_MOBILE = baseData.getMobile();// 手机号
			}
			if (!CommonUtils.isNull(baseData.getSupportbank())) {
				((MyApplication) getApplication()).FINANCIAL_SUPPROT_BANK_TIP = baseData.getSupportbank();// 支持银行文字
			}
			if (!CommonUtils.isNull(baseData.getSurpportTel())) {
				((MyApplication) getApplication()).FINANCIAL_SERVICE_TEL = baseData.getSurpportTel();// 客服
			}
			if (!CommonUtils.isNull(baseData.getAuthagreementlink())) {
				((MyApplication) getApplication()).FINANCIAL_AUTH_AGREEMENT = baseData.getAuthagreementlink();// 授权协议
			}
			if (!CommonUtils.isNull(baseData.getPayagreementlink())) {
				((MyApplication) getApplication()).FINANCIAL_PAY_AGREEMENT = baseData.getPayagreementlink();// 付款协议
			}
			((MyApplication) getApplication()).FINANCIAL_BANK_MAINTAIN = baseData.getBankMaintain();// 支持银行是否维护
			((MyApplication) getApplication()).FINANCIAL_REALNAME = baseData.getRealName();// 真实姓名
			if (baseData.getRealStatus() == 0) {
				((MyApplication) getApplication()).LC_IDENTIFY_STEP = 1;// 准备开户
			} else if (baseData.getRealStatus() == 1) {
				if (baseData.getBankStatus() == 0) {
					((MyApplication) getApplication()).LC_IDENTIFY_STEP = 2;// 绑定银行卡
				} else if (baseData.getBankStatus() == 1) {
					if (baseData.getTradepwdStatus() == 0) {
						((MyApplication) getApplication()).LC_IDENTIFY_STEP = 3;// 交易密码
					} else {
						((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
					}
				}
			}
			// The screen closes only when status data was received; a null baseData leaves it
			// open.
			finish();
		}
	}

	/**
	 * Stores the whole fund response plus its init and phone steps in MyApplication, then closes
	 * the screen.
	 */
	private void setFundStatusInfo(FundOpenAccountResponse openAccountResponse) {
		((MyApplication) getApplication()).openAccountResponse = openAccountResponse;
		((MyApplication) getApplication()).FUND_IDENTIFY_STEP = openAccountResponse.getInitStep();
		((MyApplication) getApplication()).FUND_BIND_PHONE = openAccountResponse.getPhoneStep();
		finish();
	}

}
