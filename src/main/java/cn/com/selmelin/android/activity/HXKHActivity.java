package cn.com.selmelin.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.selmelin.android.core.ActivityRegistry;

/**
 * Shows a spinner that cannot be cancelled until a "cn.abel.action.broadcast" broadcast arrives.
 * The receiver then reads the "author" extra, prints it and shows it in a long toast, and
 * dismisses the spinner, while the activity itself stays open. The page is added to
 * ActivityRegistry on create and removed on destroy.
 */
public class HXKHActivity extends Activity {
	ProgressDialog progressDialog;
	protected ActivityRegistry tracker = ActivityRegistry.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker.addActivity(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.abel.action.broadcast");
		registerReceiver(new AuthorReceiver(), filter);

		// The dialog is shown only after the receiver is registered, so a broadcast arriving once
		// it is visible is handled.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("loading...");
		// Because the dialog cannot be cancelled, the back key does not close it; only the
		// broadcast dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.removeActivity(this);
	}

	private class AuthorReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				String author = intent.getStringExtra("author");
				System.out.println("author==>" + author);
				Toast.makeText(HXKHActivity.this, author, Toast.LENGTH_LONG).show();
				// Only the spinner is dismissed here; the activity is not finished.
				progressDialog.dismiss();
			}
		}
	}

}
