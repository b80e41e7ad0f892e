/*
 * Lets the user pick a low-risk or high-risk option, submits the choice as request 82 and reacts
 * to the reply. onCreate reads the title, type and operate code from initRequest, preselects an
 * option and attaches one click listener to both icons and the finish button. The listener keeps
 * riskType in step with the icon images. updateViewData parses the reply and shows a toast whose
 * wording depends on whether requestType is 2. On success it closes the screen, first opening
 * FindSearchActivity when requestType is neither 1 nor 2.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.main.fragment.FindSearchActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

/**
 * 账户开立
 */

public class AccountOpenActivity extends SystemBasicSubActivity {
	private ImageView lowRiskIcon;
	private ImageView highRiskIcon;
	private RelativeLayout finishButton;
	private TextView finishButtonLabel;
	private String pageTitle;
	/**
	 * 0 means low risk and 1 means high risk, matching the pressed icon.
	 */
	private int riskType=0; 
	private String operateCode="-1"; 
	
	private int requestType = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		translatedStatusBar();
		setStatusBarPaddingAndHeight(mainTitleLayout);
		pageTitle = initRequest.getContent();
		requestType = initRequest.getType();
		operateCode = initRequest.getOperate();
		titleNameView.setText(pageTitle);
		
		lowRiskIcon = (ImageView)this.findViewById(R.id.lowrisk);
		highRiskIcon = (ImageView)this.findViewById(R.id.highrisk);
		
		lowRiskIcon.setOnClickListener(riskClickListener);
		highRiskIcon.setOnClickListener(riskClickListener);
		
		// Low risk starts as pressed so the images agree with riskType 0 when operateCode is
		// neither "0" nor "1".
		lowRiskIcon.setImageResource(R.drawable.lowrisk_p);
		
		finishButton = (RelativeLayout)this.findViewById(R.id.finishBtn);
		finishButton.setOnClickListener(riskClickListener);
		finishButtonLabel = (TextView)this.findViewById(R.id.finishBtnText);
		
		if (requestType == 2) {
			finishButtonLabel.setText("完成设置");
		}
		
		// An operateCode of "0" keeps low risk and "1" selects high risk; any other value leaves
		// the default.
		if(!CommonUtils.isNullOrEmpty(operateCode)){
			if(operateCode.equals("0")){
				lowRiskIcon.setImageResource(R.drawable.lowrisk_p);
				highRiskIcon.setImageResource(R.drawable.highrisk_n);
				riskType=0;
			}else if(operateCode.equals("1")){
				
				lowRiskIcon.setImageResource(R.drawable.lowrisk_n);
				highRiskIcon.setImageResource(R.drawable.highrisk_p);
				riskType=1;
			}
		}
	}
	
	/**
	 * Shared by both icons and the finish button, so it branches on the clicked view id.
	 */
	View.OnClickListener riskClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			int id=v.getId();
			if(id==R.id.lowrisk){				
				lowRiskIcon.setImageResource(R.drawable.lowrisk_p);
				highRiskIcon.setImageResource(R.drawable.highrisk_n);
				riskType=0;
			}else if(id==R.id.highrisk){				
				lowRiskIcon.setImageResource(R.drawable.lowrisk_n);
				highRiskIcon.setImageResource(R.drawable.highrisk_p);
				riskType=1;
			}else if(id==R.id.finishBtn){
				ActivityRequestContext requestContext1 = new ActivityRequestContext();
				requestContext1.setRequestID(82);
				// The current selection travels as the request type; its ID matches the case 82
				// branch in updateViewData.
				requestContext1.setType(riskType);
				addRequestToRequestCache(requestContext1);
			} 
		}
	};
	
    @Override
    protected void setLayout() {
        setContentView(R.layout.accountopen);
    }

	@Override
	protected void refreshData() {
		
	}
	
	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		switch (requestID) {
		case 82:
			UserData userData = UserResolver.parseUserAuth(result);
			// An unparseable reply gets the same failure toast as a rejected one, and break skips
			// the result check.
			if(userData == null) {
				if (requestType==2) {
					ToastTool.showToast("设置失败");
				}else{
					ToastTool.showToast("账户开立失败,请稍后再试");
				}
				break;
			}
			
			// Only a result of "1" counts as success, e.g. requestType 0 with result "1" shows the
			// opened toast, starts FindSearchActivity, then finishes.
			if ("1".equals(userData.getResult())) {
				if (requestType==2) {
					ToastTool.showToast("设置成功");
				}else{
					ToastTool.showToast("账户开立成功");
					if (requestType!=1) {
						FindSearchActivity.intentStart(this);
					}
				}
				finish();
			}else{
				if (requestType==2) {
					ToastTool.showToast("设置失败");
				}else{
					ToastTool.showToast("账户开立失败,请稍后再试");
				}
			}
			break;
		}
	}
	
}
