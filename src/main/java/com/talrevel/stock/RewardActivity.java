/*
 * Takes an inviter's account name and sends it as request 87 to claim a reward, then reports the
 * server's answer. onCreate changes the inherited title bar: refresh and back are hidden, close is
 * shown, and the talk button is relabelled as the submit action. The click queues the request
 * through addRequestToRequestCache, and updateViewData handles the reply for that ID.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

/**
 * 领取奖励
 */
public class RewardActivity extends SystemBasicSubActivity {
	private EditText inviteNameView;
	protected void setLayout() {
		this.setContentView(R.layout.reward);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		titleNameView.setText("领取奖励");
		titleRefreshBtn.setVisibility(View.GONE);
		talkText.setText("提交");
		talkBtn.setVisibility(View.VISIBLE);
		titleBackBtn.setVisibility(View.GONE);
		titleCloseBtn.setVisibility(View.VISIBLE);
		talkBtn.setOnClickListener(btnListener);
		inviteNameView=(EditText)this.findViewById(R.id.inviteName);
	}

	protected void refreshData() {

	}

	View.OnClickListener btnListener =new View.OnClickListener() {

		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.talkBtn:
				String inviteName=inviteNameView.getText().toString().trim();
				// The text is trimmed first and then checked with CommonUtils.isNull. On a match
				// the user is asked for the inviter account and no request is queued.
				if (CommonUtils.isNull(inviteName)) {
					ToastTool.showToast("请输入邀请者账号");
				}else {
					showDialog(0);
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setRequestID(87);
					requestContext.setUserName(inviteName);
					addRequestToRequestCache(requestContext);
				}
				break;
			}
		}
	};
	
	
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Only request 87 is handled here, and the superclass call above sees every ID.
		if (requestID==87) {
			UserData userData=UserDataParseUtil.getUserResultData(resultStr);
			// A null parse counts as failure. Result "1" shows success and closes the screen, and
			// any other result shows the server's message and keeps the screen open.
			if(userData==null)
			{
				ToastTool.showToast("领取失败");
			}else {
				if (userData.getResult().equals("1")) {
					ToastTool.showToast("领取成功");
					finish();
				}else {
					ToastTool.showToast(userData.getMessage());
				}
			}
			
		}
	}
}
