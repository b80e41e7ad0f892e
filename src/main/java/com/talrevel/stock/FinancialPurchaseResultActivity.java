/*
 * Shows the result of a purchase: three result rows filled from JSON keys, plus buttons whose set
 * depends on initRequest's type. initData reads the type and a JSON string carried in
 * initRequest's main title name. setEvent then wires the two buttons and the "完成" title button to
 * onClick. For type 1 the third section, its line and myAssets are hidden, and the remaining
 * button, labelled "购买理财产品", opens the product list. Otherwise the myAssets button opens
 * FinancialHomeActivity. A "purchase" reply to request 196 or 197 blanks all six texts.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class FinancialPurchaseResultActivity extends SystemBasicSubActivity implements
		android.view.View.OnClickListener {
	private TextView result1Text, result2Text, result3Text,
			resultTip1Text, resultTip2Text, resultTip3Text;
	private Button inviteFriends, myAssets;
	private RelativeLayout section2Layout,section3Layout;
	/**
	 * Defaults to 1 and keeps that value when no initRequest was passed. In that case clicks
	 * behave as type 1, but every section stays visible.
	 */
	private int type=1;
	private String jsonStr;
	
	private View section2Line;

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_purchase_result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setEvent();

		refreshData();

	}

	private void initView() {
		result1Text = (TextView) findViewById(R.id.result1Text);
		result2Text = (TextView) findViewById(R.id.result2Text);
		result3Text = (TextView) findViewById(R.id.result3Text);
		resultTip1Text = (TextView) findViewById(R.id.resultTip1Text);
		resultTip2Text = (TextView) findViewById(R.id.resultTip2Text);
		resultTip3Text = (TextView) findViewById(R.id.resultTip3Text);
		inviteFriends = (Button) findViewById(R.id.inviteFriends);
		myAssets = (Button) findViewById(R.id.myAssets);
		section2Layout=(RelativeLayout) findViewById(R.id.section2Layout);
		section3Layout=(RelativeLayout) findViewById(R.id.section3Layout);
		section2Line=findViewById(R.id.section2Line);
	}

	private void initData() {
		titleNameView.setText("购买结果");
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("完成");
		talkText.setTextColor(getResColor(R.color.color_finacial_button_s));
		if (this.initRequest != null) {
			type = initRequest.getType();
			if(type==1){
				section3Layout.setVisibility(View.GONE);
				section2Line.setVisibility(View.GONE);
				myAssets.setVisibility(View.GONE);
				inviteFriends.setText("购买理财产品");
			}else{
				inviteFriends.setVisibility(View.GONE);
			}
			// The main title name field carries a JSON object rather than a title. Each of its six
			// keys fills one text only when the key is present and not JSON null, so an absent key
			// leaves the layout's own text.
			jsonStr=initRequest.getMainTitleName();
			if(!CommonUtils.isNull(jsonStr)){
				try {
					JSONObject json=new JSONObject(jsonStr);
					if(!json.isNull("showamount")){
						result1Text.setText(json.getString("showamount"));
					}
					if(!json.isNull("showtime")){
						resultTip1Text.setText(json.getString("showtime"));
					}
					if(!json.isNull("valueday")){
						result2Text.setText(json.getString("valueday"));
					}
					if(!json.isNull("startprofit")){
						resultTip2Text.setText(json.getString("startprofit"));
					}
					if(!json.isNull("payday")){
						result3Text.setText(json.getString("payday"));
					}
					if(!json.isNull("showpay")){
						resultTip3Text.setText(json.getString("showpay"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setEvent() {
		inviteFriends.setOnClickListener(this);
		myAssets.setOnClickListener(this);
		talkBtn.setOnClickListener(this);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		switch (requestID) {
		// Both request IDs share one parse, and only the "purchase" action changes the page.
		case 196:
		case 197:
			TradeLCBasicData basicData = TradeLCDataParseUtil.getBasicData(resultStr);
			if (TradeLCManager.handleResult(basicData, this, null)) {
				if (basicData.getAction().equals("purchase")) {
					setPageInfo();
				}
			}
			break;
		}

	}

	/**
	 * Clears the three result texts and the three tips.
	 */
	private void setPageInfo() {
		result1Text.setText("");
		result2Text.setText("");
		result3Text.setText("");
		resultTip1Text.setText("");
		resultTip2Text.setText("");
		resultTip3Text.setText("");
	}

	@Override
	protected void refreshData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inviteFriends:
			// Acts only for type 1, the only type in which this button is visible. Finishing
			// afterwards takes this result page off the back stack.
			if(type==1){
			   ActivityRequestContext activityRequestContext = new ActivityRequestContext();
			   activityRequestContext.setType(0);
			   moveNextActivity(FinancialProductListActivity.class, activityRequestContext);
			   this.finish();
			}
			break;
		case R.id.myAssets:
			ActivityRequestContext requestContext = new ActivityRequestContext();
			// Opens FinancialHomeActivity with type 1 and closes this page.
			requestContext.setType(1);
			moveNextActivity(FinancialHomeActivity.class, requestContext);
			this.finish();
			break;
		case R.id.talkBtn:
			// The "完成" button only closes the page.
			this.finish();
			break;
		}
	}

}
