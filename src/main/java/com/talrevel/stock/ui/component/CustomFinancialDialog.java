/*
 * Shows a modal message dialog with either a single confirm button or a confirm/cancel pair, and
 * reports the choice through a Handler. The constructors store the title, body, button texts and
 * mode, and size the dialog to 85% of the screen width. onCreate inflates the layout and then runs
 * bindViews, refreshViews and bindListeners in that order, because the later two use the views
 * found by the first. Every button dismisses the dialog and then sends message 0 for confirm or 1
 * for cancel to the handler, if one was given.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

/**
 * 自定义一个dialog
 *
 */
public class CustomFinancialDialog extends Dialog {

	/**
	 * Receives the result messages. When it is null, a click only dismisses the dialog.
	 */
	private Handler handler;
	private Context context;


	/**
	 * These are the msg.what values the handler receives; both the ok and the sure button send
	 * MSG_CONFIRM.
	 */
	private static final int MSG_CONFIRM = 0; // 确定
	private static final int MSG_CANCEL = 1; // 取消

	/**
	 * When true, the two-button row (sure and cancel) is shown; when false, only the single ok
	 * button is.
	 */
	private boolean isMulti = false;
	private String title;
	private String info;
	private String okText,sureText,cancelText;
	private TextView titleView,infoView;
	private Button okButton,cancelButton,sureButton;
	private LinearLayout twoButtonLayout;

	/**
	 * Window width in pixels, fixed at construction. For example, a 1080-pixel-wide display gives
	 * (int)(1080*0.85) = 918.
	 */
	private int dialogWidth;

	public CustomFinancialDialog(Context context) {
		super(context);
	}

	/**
	 * This constructor leaves okText, sureText and cancelText null, so the buttons keep the labels
	 * from the layout.
	 */
	public CustomFinancialDialog(Context context, int theme,
								 Handler handler, boolean isMulti, String text,String content) {
		super(context, R.style.dialog);
		this.handler = handler;
		this.isMulti = isMulti;
		this.title = text;
		this.info = content;
		this.context = context;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		dialogWidth = (int)(width*0.85);
	}

	public CustomFinancialDialog(Context context,
								 Handler handler, boolean isMulti, String text,String content,String okText,String sureText,String cancelText) {
		super(context, R.style.dialog);
		this.handler = handler;
		this.isMulti = isMulti;
		this.title = text;
		this.info = content;
		this.context = context;
		this.okText = okText;
		this.sureText = sureText;
		this.cancelText = cancelText;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		dialogWidth = (int)(width*0.85);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_financial, null));
		// The width comes from the constructor, and the height wraps the inflated content.
		this.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		bindViews();
		refreshViews();
		bindListeners();
	}

	private void bindViews() {
		okButton = (Button) findViewById(R.id.ok);
		sureButton = (Button) findViewById(R.id.sure);
		cancelButton = (Button) findViewById(R.id.cancel);
		twoButtonLayout = (LinearLayout) findViewById(R.id.twoButtonLayout);
		titleView = (TextView) findViewById(R.id.dialogTitle);
		infoView = (TextView) findViewById(R.id.info);
	}

	private void refreshViews() {
		// A null or empty title hides the title view entirely instead of showing a blank line.
		if(title==null||"".equals(title)){
			titleView.setVisibility(View.GONE);
		}else{
			titleView.setText(title);
		}
		
		infoView.setText(info);
		// A message containing a line break is left-aligned; a single-line message is centered.
		if(info.contains("\n")){
			infoView.setGravity(Gravity.LEFT);
		}else{
			infoView.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		if (isMulti) {
			twoButtonLayout.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.GONE);
			// A button text replaces the layout's label only when it is neither null nor empty.
			// Otherwise the layout's default text stays.
			if(!"".equals(sureText)){
				if(sureText!=null){
					sureButton.setText(sureText);
				}
			}
			if(!"".equals(cancelText)){
				if(cancelText!=null){
					cancelButton.setText(cancelText);
				}
			}
		} else {
			twoButtonLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			if(!"".equals(okText)){
				if(okText!=null){
					okButton.setText(okText);
				}
			}

		}
	}

	private void bindListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the handler is notified. sendEmptyMessage only
				// queues the message, which is handled later on the handler's thread.
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(MSG_CONFIRM);
				}
			}
		});

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(MSG_CONFIRM);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(MSG_CANCEL);
				}
			}
		});
	}

}
