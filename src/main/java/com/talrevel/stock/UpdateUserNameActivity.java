/*
 * Lets the user edit a username, prefilled from the session or, for request type 1, from the
 * launch request. An empty name only shows a toast; otherwise type 1 sends request 371 with the
 * stored key-value pairs plus the encoded name, and any other type sends request 139 with the name
 * alone. Replies arrive in updateViewData, which routes 139 to a save check and 371 to thirdLogin,
 * where a successful login opens MainActivity if needed, closes LoginNewActivity and finishes.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.ClearableEditText;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public class UpdateUserNameActivity extends SystemBasicSubActivity {

	private ClearableEditText usernameInput;
	private RelativeLayout submitButton;
	private TextView submitText;

	/**
	 * Filled only when requestType is 1; requestLogin reads it, and onSubmitClick calls
	 * requestLogin only for that type.
	 */
	private List<KeyValueData> keyValueDatas;
	/**
	 * Stays -1 without an initRequest, which sends a submit down the plain save path.
	 */
	private int requestType = -1; // 用于区分调用类型

	@Override
	protected void setLayout() {
		setContentView(R.layout.edit_username_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void refreshData() {

	}

	private void initData() {
		titleNameView.setText("用户名修改");

		// The session name is filled in first; for type 1 a non-empty name from the request
		// replaces it.
		if (!CommonUtils.isNullOrEmpty(UserSessionManager.getUserName())) {
			usernameInput.setText(UserSessionManager.getUserName());
			usernameInput.setSelection(UserSessionManager.getUserName().length());
		}

		if (this.initRequest != null) {
			requestType = this.initRequest.getType();
			String username = this.initRequest.getUserName();
			// 区分三方登录时的类型
			if (requestType == 1 && !CommonUtils.isNullOrEmpty(username)) {
				usernameInput.setText(username);
				usernameInput.setSelection(username.length());
			}
			if (requestType == 1) {
				// 三方登录跳转用户名修改界面，需请求接口登录。
				keyValueDatas = initRequest.getKeyValueDatas();
			}
		}

	}

	private void initView() {
		usernameInput = (ClearableEditText) findViewById(R.id.et_username);
		submitButton = (RelativeLayout) findViewById(R.id.geniusSubmitBtn);
		submitText = (TextView) findViewById(R.id.tv_submit_text);
		submitText.setText(R.string.save);
		submitText.setTextColor(ContextCompat.getColor(this, R.color.NNC_RED));
		submitButton.setVisibility(View.VISIBLE);
		usernameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Dims the save label to 35% opacity while the field is empty.
				submitText.setAlpha((TextUtils.isEmpty(s)) ? 0.35f : 1.0f);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		submitText.setOnClickListener((view) -> onSubmitClick(view));
	}

	/**
	 * Finishes the activity of the given class if it is on the stack and returns whether it was
	 * found.
	 */
	public boolean hasLoginActivity(Class<?> activity) {
		if (AppActivityStack.getInstance().isActivityInStack(activity)) {
			AppActivityStack.getInstance().finishActivityOfClass(activity);
			return true;
		}
		return false;
	}

	/************************************ Requests *************************************/

	public void requestLogin(String username) {
		try {
			// 循环keyValueDatas，如果存在“username”参数则删除
			Iterator<KeyValueData> iterator = keyValueDatas.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getKey().equals("username")) {
					iterator.remove();
				}
			}
			if (!CommonUtils.isNullOrEmpty(username)){
				// formatParam runs first, then URLEncoder turns the result into UTF-8 form
				// encoding, e.g. a space becomes "+"; an empty name adds no entry.
				keyValueDatas.add(new KeyValueData("username", URLEncoder.encode(CommonUtils.formatParam(username), "UTF-8")));
			}
			ActivityRequestContext request = new ActivityRequestContext();
			request.setRequestID(371);
			request.setKeyValueDatas(keyValueDatas);
			addRequestToRequestCache(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/************************************ UI事件 *************************************/

	private void onSubmitClick(View view) {
		String username = usernameInput.getText().toString();
		if (CommonUtils.isNullOrEmpty(username)) {
			ToastTool.showToast("请输入修改的用户名");
			return;
		}

		if (requestType == 1) {
			requestLogin(username);
		} else {
			ActivityRequestContext request = new ActivityRequestContext();
			request.setRequestID(139);
			request.setUserName(username);
			addRequestToRequestCache(request); // 保存用户名
		}
	}

	/************************************ 请求更新UI *************************************/

	public void thirdLogin(String result) {
		// Both parsers read the same reply; loginData decides success and authData can veto it.
		UserData loginData = UserResolver.parseUserLogin(result);
		UserData authData = UserResolver.parseUserAuth(result);
		if (loginData == null) {
			ToastTool.showToast("登录失败,请重试");
		} else if (authData != null && "-1".equals(authData.getUserNameState())) {
			ToastTool.showToast(loginData.getMessage());
		} else {

			// A username state of "1" keeps the user on this screen with the server message.
			if ("1".equals(loginData.getUserNameState())) {
				ToastTool.showToast(loginData.getMessage());
				return;
			}

			String resultInfo = loginData.getResult();
			if (resultInfo != null && "1".equals(resultInfo)) {
				ToastTool.showToast(loginData.getMessage());
				UserSessionManager.onLogin(loginData, this);
				// Opens MainActivity only when it is not already on the stack.
				if (!AppActivityStack.getInstance().isActivityInStack(MainActivity.class))
					moveNextActivity(MainActivity.class, null);

				// The return value is ignored; the call only closes the login screen if it is
				// open.
				hasLoginActivity(LoginNewActivity.class);
				finish();
			} else
				ToastTool.showToast(loginData.getMessage());
		}
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// A save result of "0" keeps this screen open after the message; any other result closes
		// it.
		if (requestID == 139) {
			UserData userData = UserResolver.parseUserAuth(result);
			String returnResult = userData.getResult();
			ToastTool.showCenterToast(userData.getMessage(), 1);
			if (!"0".equals(returnResult))
				finish();
		} else if (requestID == 371) {
			thirdLogin(result);
		}
	}

}
