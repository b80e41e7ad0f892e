/*
 * Shows a confirmation dialog with a title, a direction, a stock name and a stock number supplied
 * by the caller, and reports the answer through the caller's Handler. onCreate sets the content
 * and sizes the window to the width computed in the constructor. It then binds the views, fills
 * them and wires the buttons, in that order. Confirm sends an empty message with what 0; cancel
 * and the close icon both send what 1.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;

public class TradeForeignDTUnwindDialog extends Dialog {


	private static final int TYPE_SURPLUS = 1;
	private static final int TYPE_NOT_SURPLUS = 0;
	private Context context;

	private int dialogWidth;

	private TextView directionTxt;
	private Handler handler;
	private Button sureBtn;
	private Button cancelBtn;
	private TextView titleTxt;
	String dialogTitle;
	String directionValue;
	private ImageView closeImg;
	boolean shouldRefresh;

	private SpannableString spannableText;
	private TextView stockNameTxt;
	private TextView stockNumTxt;
	String stockName;
	String stockNum;


	public TradeForeignDTUnwindDialog(Context context) {
		super(context);
	}

	/**
	 * Stores the display strings for onCreate. The width is 85% of the screen width; for example
	 * 1080 px gives 918 px.
	 */
	public TradeForeignDTUnwindDialog(Context context, Handler handler, String dialogTitleValue, String directionValue, String stockNameValue, String sotckNumValue) {
		super(context, R.style.dialog);
		this.handler = handler;
		this.dialogTitle = dialogTitleValue;
		this.directionValue = directionValue;
		this.stockName = stockNameValue;
		this.stockNum = sotckNumValue;
		this.context = context;
		int mMaxWidth = context.getResources().getDisplayMetrics().widthPixels;
		dialogWidth = (int) (mMaxWidth * 0.85);
	}

	/**
	 * 在生命周期方法onCreate中调用
	 * 初始化视图
	 */
	private void bindViews() {
		sureBtn = (Button) findViewById(R.id.sure);
		cancelBtn = (Button) findViewById(R.id.cancel);
		titleTxt = (TextView) findViewById(R.id.dialogTitle);
		directionTxt = (TextView) findViewById(R.id.directionValueTxt);
		stockNameTxt= (TextView) findViewById(R.id.stockNameTxt);
		stockNumTxt= (TextView) findViewById(R.id.sotckNumTxt);
		closeImg = (ImageView) findViewById(R.id.closeImg);
	}


	/**
	 * 初始化数据
	 */
	private void bindData() {
		// Runs after bindViews, because every view it fills must already be found.
		titleTxt.setText(dialogTitle);

		directionTxt.setText(directionValue);
		stockNameTxt.setText(stockName);
		stockNameTxt.setText(stockName) ;
		stockNumTxt.setText(stockNum);

	}


	private void setListeners() {
		// Each button dismisses the dialog first and then sends its code to the handler.
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TradeForeignDTUnwindDialog.this.dismiss();
				handler.sendEmptyMessage(0);
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TradeForeignDTUnwindDialog.this.dismiss();
				handler.sendEmptyMessage(1);
			}
		});

		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TradeForeignDTUnwindDialog.this.dismiss();
				handler.sendEmptyMessage(1);
			}
		});

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_tradeforeign_dt_unwind, null));
		getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 初始化控件
		bindViews();
		// 初始化控件中的数据
		bindData();
		// 设置监听器
		setListeners();
	}

	/**
	 * A text span that draws in a fixed colour with no underline. On click it clears the widget's
	 * background before calling the wrapped listener.
	 */
	class UnwindListenerSpan extends ClickableSpan implements View.OnClickListener {

		private View.OnClickListener listener;

		public UnwindListenerSpan(View.OnClickListener mListener) {
			listener = mListener;
		}

		@Override
		public void onClick(View widget) {
			widget.setBackgroundColor(Color.TRANSPARENT);
			listener.onClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xFF498FF2);
			ds.setUnderlineText(false);
		}
	}

}
