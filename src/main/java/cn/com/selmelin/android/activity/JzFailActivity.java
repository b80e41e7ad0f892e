package cn.com.selmelin.android.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.selmelin.android.core.ActivityRegistry;

/**
 * 见证失败：shows why the recorded witness failed (errType 0 answer timeout, 1 wrong answer,
 * 2 the server's note in errNote). "重新录制" goes back to record again; "人工见证" finishes with
 * result code 1100 so the flow moves to the manual witness.
 */
public class JzFailActivity extends Activity {
	protected ActivityRegistry tracker = ActivityRegistry.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker.addActivity(this);

		int errType = getIntent().getIntExtra("errType", 0);
		String errNote = getIntent().getStringExtra("errNote");
		String reason;
		if (errType == 0) {
			reason = "回答超时";
		} else if (errType == 1) {
			reason = "回答与预期不符" + (errNote == null || errNote.length() == 0 ? "" : "：" + errNote);
		} else {
			reason = errNote == null || errNote.length() == 0 ? "视频检测未通过" : errNote;
		}

		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText("见证失败");
		title.setTextSize(20);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		layout.addView(title);

		TextView message = new TextView(this);
		message.setText(reason);
		message.setGravity(Gravity.CENTER);
		message.setPadding(0, padding / 2, 0, padding);
		layout.addView(message);

		Button retry = new Button(this);
		retry.setText("重新录制");
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(retry);

		Button manual = new Button(this);
		manual.setText("人工见证");
		manual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(1100, null);
				finish();
			}
		});
		layout.addView(manual);

		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.removeActivity(this);
	}
}
