/*
 * Shows the push settings screen, made of sound and vibration switches and three category
 * switches. On create it loads saved preferences through PushNotifier and copies its static flags
 * into the sound and shake switches, and it saves them again on pause. The category switches start
 * on. A request-125 response turns off any index whose value is not empty and not "0". Each
 * category toggle is undone when the device is offline; otherwise it sends all three states as
 * request 124.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.resolver.impl.StockInfoResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.stock.ui.component.SlipButton.OnChangedListener;

/**
 * 活动:推送设置
 */
public class PushSettingActivity extends SystemBasicSubActivity {

	private SlipButton soundBtn;
	private SlipButton shakeBtn;

	private SlipButton stockPushBtn;
	private SlipButton geniusPushBtn;
	private SlipButton newsPushBtn;

	private LinearLayout userPushLayout;

	@Override
	protected void onPause() {
		super.onPause();
		// Saving here keeps flag changes from the sound and shake listeners whenever the screen
		// leaves the foreground, because those listeners only change memory.
		PushNotifier.savePushSettings(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.pushsetting);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleNameView.setText("推送设置");
		titleRefreshBtn.setVisibility(View.GONE);

		// 读取参数
		PushNotifier.readPushSettings(this);

		soundBtn = (SlipButton) findViewById(R.id.soundBtn);
		shakeBtn = (SlipButton) findViewById(R.id.shakeBtn);

		stockPushBtn = (SlipButton) findViewById(R.id.stockPushBtn);
		geniusPushBtn = (SlipButton) findViewById(R.id.geniusPushBtn);
		newsPushBtn = (SlipButton) findViewById(R.id.newsPushBtn);

		// Category switches default to on; initData can only turn them off.
		stockPushBtn.setCheck(true);
		geniusPushBtn.setCheck(true);
		newsPushBtn.setCheck(true);
		

		userPushLayout = (LinearLayout) findViewById(R.id.userPushLayout);
		userPushLayout.setVisibility(View.GONE);

		if (PushNotifier.pushSoundEnabled) {
			soundBtn.setCheck(true);
		} else {
			soundBtn.setCheck(false);
		}
		if (PushNotifier.pushShakeEnabled) {
			shakeBtn.setCheck(true);
		} else {
			shakeBtn.setCheck(false);
		}

		soundBtn.SetOnChangedListener(new OnChangedListener() {
		
			@Override
			public void onChanged(boolean CheckState) {
				// Changes only PushNotifier's static flag; onPause saves it.
				PushNotifier.pushSoundEnabled = CheckState;

			}
		});

		shakeBtn.SetOnChangedListener(new OnChangedListener() {
		

			@Override
			public void onChanged(boolean CheckState) {
				PushNotifier.pushShakeEnabled = CheckState;

			}
		});

		stockPushBtn.SetOnChangedListener(new OnChangedListener() {
		
			@Override
			public void onChanged(boolean CheckState) {
				// Indexes 0, 1 and 2 mean stock, genius and news here, in initData and in the
				// submitted array.
				onPushSwitchChanged(0, CheckState);

			}
		});

		geniusPushBtn.SetOnChangedListener(new OnChangedListener() {
		
			@Override
			public void onChanged(boolean CheckState) {
				onPushSwitchChanged(1, CheckState);

			}
		});
		

		newsPushBtn.SetOnChangedListener(new OnChangedListener() {
		
			@Override
			public void onChanged(boolean CheckState) {
				onPushSwitchChanged(2, CheckState);

			}
		});
		

	}

	@Override
	protected void refreshData() {
	}



	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// 125 carries the category switch values; 124 is the reply to the submission built in
		// onPushSwitchChanged.
		if (requestID == 125) {
			String[] values = StockInfoResolver.parseSwitches(resultStr);
			if (values == null) {
				return;
			}
			initData(values);
		} else if (requestID == 124) {
			StockInfoResolver.isSuccess(resultStr);
		}
	}

	/**
	 * Any value that is not empty and not "0" turns off the switch at its index; for example
	 * {"0","1",""} turns off only genius. Entries past index 2 are ignored.
	 */
	private void initData(String[] values) {
		if (values == null || values.length <= 0)
			return;
		for (int i = 0; i < values.length; i++) {
			String value = values[i];
			if ("".equals(value) || "0".equals(value))
				continue;
			if (i == 0) {
				stockPushBtn.setCheck(false);
				stockPushBtn.invalidate();
			} else if (i == 1) {
				geniusPushBtn.setCheck(false);
				geniusPushBtn.invalidate();
			} else if (i == 2) {
				newsPushBtn.setCheck(false);
				newsPushBtn.invalidate();
			}
	
	}

	}
	private void onPushSwitchChanged(int index, boolean checkBoo) {
		boolean active = AppEnvironment.isNetworkAvailable(PushSettingActivity.this);
		if (!active) {
			ToastTool.showToast("当前网络不稳定,请稍后再试");
			// Setting !checkBoo restores the state from before the toggle, so the screen never
			// shows a change that was not sent.
			if (index == 0) {
				stockPushBtn.setCheck(!checkBoo);
				stockPushBtn.invalidate();
			} else if (index == 1) {
				geniusPushBtn.setCheck(!checkBoo);
				geniusPushBtn.invalidate();
			} else if (index == 2) {
				newsPushBtn.setCheck(!checkBoo);
				newsPushBtn.invalidate();
			}
			return;
		}
		// Built from all three switches, so each request holds the full set; checked becomes "0"
		// and unchecked "1", matching initData, where "0" leaves a switch on.
		String[] switches = new String[3];
		if (stockPushBtn.isChecked()) {
			switches[0] = ("0");
		} else {
			switches[0] = ("1");
		}
		if (geniusPushBtn.isChecked()) {
			switches[1] = ("0");
		} else {
			switches[1] = ("1");
		}
		if (newsPushBtn.isChecked()) {
			switches[2] = ("0");
		} else {
			switches[2] = ("1");
		}
		ActivityRequestContext myContext = new ActivityRequestContext(124);
		myContext.setAlertDatas(switches);
		addRequestToRequestCache(myContext);
	}

}
