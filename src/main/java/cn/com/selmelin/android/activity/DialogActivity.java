package cn.com.selmelin.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.core.ActivityRegistry;

/**
 * A full-window dialog page that closes either through closeDialogActivity, whose View parameter
 * fits an XML onClick handler, or when the "cn.abel.action.broadcast" broadcast arrives.
 * closeReceiver is non-null only while the receiver is registered, and both onReceive and
 * onDestroy clear it after unregistering so that it is never unregistered twice.
 */
public class DialogActivity extends AppCompatActivity {
	protected ActivityRegistry tracker = ActivityRegistry.getInstance();
	private CloseReceiver closeReceiver;

	public void closeDialogActivity(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// Stretches the window to the full screen and centers it, since the layout's own size
		// would otherwise set the window size.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.MATCH_PARENT);
		getWindow().setGravity(Gravity.CENTER);
		tracker.addActivity(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.abel.action.broadcast");
		// A new receiver is registered on each onCreate. It is unregistered in onReceive or onDestroy.
		closeReceiver = new CloseReceiver();
		registerReceiver(closeReceiver, filter);
	}

	private class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter already allows only this action.
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				unregisterReceiver(this);
				// Clearing the field stops onDestroy from unregistering again, which would throw
				// IllegalArgumentException for a receiver that is no longer registered.
				closeReceiver = null;
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.removeActivity(this);
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}
}
