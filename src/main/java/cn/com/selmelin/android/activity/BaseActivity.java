/*
 * Abstract base for pages sharing one header: it hides the action bar, inflates the subclass
 * layout, colours the status bar, keeps the screen on and wires the back and close buttons.
 * Subclasses supply the layout id and decide how to leave through exitPage, which both buttons
 * reach. Each instance is registered in ActivityRegistry on create and removed on destroy.
 */
package cn.com.selmelin.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.core.ActivityRegistry;
import cn.com.selmelin.android.interfaces.JsInterface;
import cn.com.selmelin.android.utils.StatusBarUtils;
import cn.com.selmelin.android.widget.AlertDialogBuilder;

public abstract class BaseActivity extends AppCompatActivity {
	protected ActivityRegistry tracker = ActivityRegistry.getInstance();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		// The layout must be set before the findViewById calls below, and every subclass layout
		// must contain imbtn_back and imbtn_close, or setOnClickListener is called on null.
		setContentView(getLayoutId());

		StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.redtitle));

		// The screen stays on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		findViewById(R.id.imbtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitPage();
			}
		});

		findViewById(R.id.imbtn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialogBuilder(BaseActivity.this).builder().init().setTitle("提示").setMessage("人工见证需要排队，可能要等待一段时间，请确认是否进入人工见证？\n（人工见证时间为"+JsInterface.RGJZTIME+"）").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Result 1100 is set before exitPage so it is already in place when the
						// subclass finishes the page.
						setResult(1100, null);
						exitPage();
					}
				}).show();
			}
		});

		tracker.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.removeActivity(this);
	}

	/**
	 * 获取activity布局文件layout的id
	 * @return  layout的id值
	 */
	protected abstract int getLayoutId();

	/**
	 * 退出activity，需要child类进行实现
	 */
	protected abstract void exitPage();
}
