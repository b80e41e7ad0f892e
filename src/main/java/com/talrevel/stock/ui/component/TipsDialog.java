/*
 * Dialog that shows a tips message with confirm and cancel buttons and forwards the choice to a
 * ConfirmListener. Constructors only store values; onCreate inflates the layout, sizes the window
 * to dialogWidth, then looks up the views before filling in the text and wiring the buttons, an
 * order each step relies on.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

public class TipsDialog extends Dialog{

	private SystemBasicActivity activity;
	String logoUrl;
	String tips;


	private Button submitButton;
	private Button cancelButton;
	private ImageView logoView;
	private TextView tipsView;
	private ConfirmListener confirmListener;
	private int dialogWidth;//动态获取dialog宽度

	/**
	 * Must run after findViews, since tipsView is null until then.
	 */
	private void bindTips() {
		tipsView.setText(tips);
	}

	private void findViews() {
		tipsView = (TextView) findViewById(R.id.tv_tips);
		logoView = (ImageView) findViewById(R.id.iv_logo);
		submitButton = (Button) findViewById(R.id.submitBtn);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
	}

	public TipsDialog(SystemBasicActivity activity) {
		super(activity);
		this.activity = activity;
	}

	private void bindListeners(){
	    /*  设置按钮的监听  */
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// confirmListener must be non-null by the time a button is pressed; each button
				// calls it first and then dismisses.
				confirmListener.onConfirm();
				dismiss();
			}
		});
	    cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmListener.onCancel();
				dismiss();
			}
		});

		// An outside touch cancels the dialog, which reaches any OnCancelListener given to a
		// constructor, not ConfirmListener.onCancel.
		this.setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_quant_show_tips, null);
		setContentView(view);

		//设置弹框宽度根据屏幕变化而变化
		getWindow().setLayout(dialogWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		findViews();
		bindTips();
		bindListeners();
	}

	public TipsDialog(SystemBasicActivity context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.activity = context;
	}

	public TipsDialog(SystemBasicActivity context, int theme) {
		super(context, theme);
		this.activity = context;
	}

	public TipsDialog(SystemBasicActivity context,String logoUrl,String tips,ConfirmListener confirmListener) {
		super(context, R.style.dialog);
		this.activity = context;
		this.logoUrl = logoUrl;
		this.tips= tips;
		this.confirmListener= confirmListener;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The width is 95 percent of the screen, so a 1080 px screen gives 1026; only this
		// constructor and the next one set dialogWidth.
		dialogWidth = (int) (dm.widthPixels * 0.95);
	}

	/**
	 * cancelListener runs whenever the dialog is cancelled, such as by the back key or an outside
	 * touch.
	 */
	public TipsDialog(final SystemBasicActivity context,OnCancelListener cancelListener,String logoUrl,
					  String tips,
					  ConfirmListener confirmListener) {
		super(context, R.style.dialog);
		this.setOnCancelListener(cancelListener);
		this.activity = context;
		this.logoUrl = logoUrl;
		this.tips= tips;
		this.confirmListener= confirmListener;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// This form uses 75 percent instead, so a 1080 px screen gives 810.
		dialogWidth = (int) (dm.widthPixels * 0.75);
	}

	/**
	 * 实现监听来确认操作
	 */
	public interface ConfirmListener
	{
		public void onConfirm();
		public void onCancel();
	}
	

}
