/*
 * Shows a confirmation dialog for a Hong Kong/US stock order and reports the user's choice to the
 * caller through a Handler. The long constructor stores every order field and fixes the dialog
 * width. onCreate then inflates the layout, looks up the views, fills them and attaches the
 * listeners, in that order, because both bindData and setListeners use the view fields that
 * findViews assigns. The caller receives message -1 for cancel and 1, 2 or 3 for submit, depending
 * on radioButtonType. Simulated (tradeType 1) and live (tradeType 0) orders get different titles
 * and tips.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

public class ForeignOrderConfirmDialogOld extends Dialog {
	private Context context;
	private Handler handler;

	/**
	 * Display strings shown as given, except that quantity may get an odd-lot suffix and stockName
	 * changes the text size.
	 */
	private String direction,stockName, price, quantity, money, tips;
	/**
	 * tradeType 1 is the simulated account and 0 is the live one; isLoan 1 selects the
	 * margin-financing title.
	 */
	private int tradeType, isLoan;
	private String loanMoney, isShort, shortMessage,feeRateTitle,feeRateValue;
	/**
	 * Order kind: 0 and 1 allow attached stop orders, 2 and 3 are conditional orders, and 4 is an
	 * odd-lot order.
	 */
	private int radioButtonType;
	private int bsType;

	private TextView directionText, stockNameText, stockPriceText,
			stockAmountText, costText,feeRateText,oddWarningText;
	private TextView loanText;
	private TextView virtualTradeTipText,loanTipText;
	private RelativeLayout cancelButton, submitButton;
	private TextView dialogTitleText;

	/**
	 * 0 means no attached order; 1 shows the take-profit block, 2 the stop-loss block and 3 both.
	 */
	private int checkFullStopType;

	//附加订单相关

	private String prepostWarning,mktordWarning,oddWarning;
	private String stopEarnPriceValue,stopEarnQtyValue,stopLossPriceValue,stopLossQtyValue;
	private int lifeTypeValue;
	private TextView addOrderNameText,stopEarnPriceText,stopEarnQtyText,stopLossPriceText,stopLossQtyText;
	private LinearLayout addOrderLayout,stopEarnLayout,stopLossLayout;
	private TextView lifeTypeTitleText,lifeTypeValueText;
	private TextView priceTitleText;

	private TextView prepostWarningText;

	/**
	 * Pixel width applied to the window in onCreate.
	 */
	private int dialogWidth;

	public ForeignOrderConfirmDialogOld(Context context) {
		super(context);
		this.context = context;
	}

	public ForeignOrderConfirmDialogOld(Context context, boolean cancelable,
                                 OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public ForeignOrderConfirmDialogOld(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Uses the R.style.dialog theme. The other constructors leave handler and all order data
	 * unset, so only this one prepares the fields that bindData and the listeners read.
	 */
	public ForeignOrderConfirmDialogOld(Context context, Handler handler,
	                                    String direction, String stockName,
	                                    String price, String num, String money, int tradeType, String tipsStr, int isLoan, String loanMoney, String isshort, String shortmsg, String feeRateTitle, String feeRateValue,int rdobtnType,
										int checkFullStopType,
    String stopEarnPriceValue,String stopEarnQtyValue,String stopLossPriceValue,String stopLossQtyValue,int lifeTypeValue,int bsType,String prepostwarning,String mktordwarning,String oddwarning) {

		super(context, R.style.dialog);
		this.context = context;
		this.handler = handler;
		this.direction = direction;
		this.stockName = stockName;
		this.price = price;
		this.quantity = num;
		this.money = money;
		this.tradeType = tradeType;
		this.tips = tipsStr;
		this.isLoan = isLoan;
		this.loanMoney = loanMoney;
		this.isShort = isshort;
		this.shortMessage = shortmsg;
		this.feeRateTitle = feeRateTitle;
		this.feeRateValue = feeRateValue;
		this.radioButtonType =rdobtnType;
		this.checkFullStopType = checkFullStopType;
		this.stopEarnPriceValue = stopEarnPriceValue;
		this.stopEarnQtyValue = stopEarnQtyValue;
		this.stopLossPriceValue = stopLossPriceValue;
		this.stopLossQtyValue = stopLossQtyValue;
		this.lifeTypeValue = lifeTypeValue;
		this.bsType = bsType;
		this.prepostWarning =prepostwarning;
		this.mktordWarning = mktordwarning;
		this.oddWarning =oddwarning;

		int screenWidth  = context.getResources().getDisplayMetrics().widthPixels;
		// 85% of the screen width, truncated; for example, 1080 px gives 918.
		dialogWidth = (int) (screenWidth*0.85);
	}

	private void bindData() {
		directionText.setText(direction);
		stockNameText.setText(stockName);
		stockPriceText.setText(price);
		String qty = quantity;
        // Only odd-lot orders get the marker appended to the quantity.
        if(4 == radioButtonType){
        	qty += "(碎股)";
		}
		stockAmountText.setText(qty);
		costText.setText(money);


		if (tradeType == 1) {
			virtualTradeTipText.setVisibility(View.VISIBLE);
			virtualTradeTipText.setText(tips);
			virtualTradeTipText.setTextColor(context.getResources().getColor(R.color.color_second_text));
			dialogTitleText.setText("港美股模拟盘-普通单确认");
		}
		else if (tradeType == 0) {
			//title 还会变化
			SpannableString actualTitle = new SpannableString("港美股实盘-"+direction + "单确认");
			dialogTitleText.setText("港美股实盘-"+direction + "单确认");
			virtualTradeTipText.setTextColor(context.getResources().getColor(R.color.color_main_red));

			SpannableString actualTitle1 = new SpannableString("港美股实盘-"+direction + "单确认");
			SpannableString loanTitle = new SpannableString("港美股实盘-" + "融资单确认");
			SpannableString shortTitle = new SpannableString("港美股实盘-"+direction + "单确认");
			// The red span starts after the 6-character prefix and ends before the 3-character
			// suffix, measured on actualTitle1. For example, a 2-character direction gives a title
			// length of 11, so the span covers indices 6 to 8, which is the direction word.
			loanTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main_red)), 6, actualTitle1.length() - 3
					, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			shortTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main_red)), 6, actualTitle1.length() - 3
					, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The financing title is used only when shorting is not flagged; the short check below
			// can still replace it.
			if(isLoan ==1) {
				if( CommonUtils.isEmpty(isShort)||"0".equals(isShort)){
					dialogTitleText.setText(loanTitle);
				}

				if( !CommonUtils.isEmpty(tips))
				{
					virtualTradeTipText.setVisibility(View.VISIBLE);
					virtualTradeTipText.setText(tips);
				}
			}else{//不支持融资，弹实盘
				// Without financing, all three loan and tip views are hidden.
				dialogTitleText.setText(actualTitle);
				loanTipText.setVisibility(View.GONE);
				loanText.setVisibility(View.GONE);
				virtualTradeTipText.setVisibility(View.GONE);
			}

			//再判断是否支持融券
			if("1".equals(isShort) ){
				// A short flag overrides whichever title was set above.
				dialogTitleText.setText(shortTitle);

				if( !CommonUtils.isEmpty(shortMessage))
				{
					virtualTradeTipText.setText(shortMessage);
					virtualTradeTipText.setVisibility(View.VISIBLE);
				}
				if( !CommonUtils.isEmpty(feeRateTitle) && !CommonUtils.isEmpty(feeRateValue)){
					feeRateText.setText(feeRateTitle+"："+feeRateValue);
					feeRateText.setVisibility(View.VISIBLE);
					feeRateText.setTextColor(context.getResources().getColor(R.color.color_second_text));
				}

			}else
			{
				// When the order is not short, the same short message appears in the odd-lot
				// warning view instead.
				if( !CommonUtils.isEmpty(shortMessage)){
					oddWarningText.setText(shortMessage);
					oddWarningText.setVisibility(View.VISIBLE);
				}
			}

			// The four stop texts are always filled here, even for a block left hidden.
			// lifeTypeValue goes into the attached-order heading.
			if( (0 == radioButtonType || 1 == radioButtonType) && 0 != this.checkFullStopType ){
				if(1 == this.checkFullStopType){
					addOrderLayout.setVisibility(View.VISIBLE);
					stopEarnLayout.setVisibility(View.VISIBLE);
				}else if(2 == this.checkFullStopType){
					addOrderLayout.setVisibility(View.VISIBLE);
					stopLossLayout.setVisibility(View.VISIBLE);
				}else if(3 == this.checkFullStopType){
					addOrderLayout.setVisibility(View.VISIBLE);
					stopEarnLayout.setVisibility(View.VISIBLE);
					stopLossLayout.setVisibility(View.VISIBLE);
				}

				addOrderNameText.setText("*附加订单 (" +getLifeTypeText(this.lifeTypeValue)+")");

				stopEarnPriceText.setText("止盈价： " +this.stopEarnPriceValue);
				stopEarnQtyText.setText("止盈数量： " +this.stopEarnQtyValue);
				stopLossPriceText.setText("止损价： " +this.stopLossPriceValue);
				stopLossQtyText.setText("止损数量： " +this.stopLossQtyValue);

			}else if(2 == radioButtonType || 3 == radioButtonType){
				// For conditional orders, the price row is relabelled as the trigger price, the
				// validity row is shown and the title is replaced again.
				lifeTypeTitleText.setVisibility(View.VISIBLE);
				lifeTypeValueText.setVisibility(View.VISIBLE);
				priceTitleText.setText("触发价格:");
				lifeTypeValueText.setText(this.getLifeTypeText(this.lifeTypeValue));
				dialogTitleText.setText("港美股实盘-条件单确认");

			}
			if(4 == radioButtonType){
				// This can overwrite the short message placed in the same view above.
				if(!CommonUtils.isEmpty(oddWarning)){
					oddWarningText.setVisibility(View.VISIBLE);
					oddWarningText.setText(oddWarning);
				}

			}

		}

		// This runs for both simulated and live orders. Type 0 shows the pre/post-market warning
		// and type 1 the market-order warning; other types keep the layout's default visibility.
		if(CommonUtils.isEmpty(prepostWarning) && CommonUtils.isEmpty(mktordWarning) ){
			prepostWarningText.setVisibility(View.GONE);
		}else{
			if( 0 == radioButtonType){
				prepostWarningText.setVisibility(View.VISIBLE);
				prepostWarningText.setText(prepostWarning );
			}
			else if( 1 == radioButtonType) {
				prepostWarningText.setVisibility(View.VISIBLE);
				prepostWarningText.setText(mktordWarning);
			}
		}


		if (!CommonUtils.isEmpty(stockName)){
			// Names of 20 or more characters drop to 11sp so they fit.
			if (stockName.length() >= 20) {
				stockNameText.setTextSize(11);
			} else {
				stockNameText.setTextSize(15);
			}
		}

	}

	/**
	 * Must run after setContentView, because findViewById searches the content view that was set.
	 */
	private void findViews() {
		directionText = findViewById(R.id.direction);
		stockNameText = findViewById(R.id.stockName);
		stockPriceText = findViewById(R.id.stockPrice);
		stockAmountText = findViewById(R.id.stockAmount);
		costText = findViewById(R.id.cost);
		virtualTradeTipText = findViewById(R.id.virtualTradeTip);
		cancelButton = findViewById(R.id.cancelBtn);
		submitButton = findViewById(R.id.submitBtn);
		dialogTitleText = findViewById(R.id.dialogTitle);
        loanTipText = findViewById(R.id.loanTip);
		loanText = findViewById(R.id.loan);
		feeRateText = findViewById(R.id.feeRate);
		oddWarningText = findViewById(R.id.oddwarning);

		addOrderLayout = findViewById(R.id.addOrderLlayout);
		stopEarnLayout = findViewById(R.id.stopEarnLlayout);
		stopLossLayout = findViewById(R.id.stopLossLlayout);

		addOrderNameText = findViewById(R.id.addOrderNmae);
		stopEarnPriceText = findViewById(R.id.stopEarnPriceTxt);
		stopEarnQtyText = findViewById(R.id.stopEarnQtyTxt);
		stopLossPriceText = findViewById(R.id.stopLossPriceTxt);
		stopLossQtyText = findViewById(R.id.stopLossQtyTxt);

		lifeTypeTitleText = findViewById(R.id.lifeTypeTitle);
		lifeTypeValueText = findViewById(R.id.lifeTypeValueTxt);
		priceTitleText = findViewById(R.id.priceTitle);

		prepostWarningText = findViewById(R.id.prepostOrMktordWarning);
	}

	private void setListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing before sending means the dialog is already closing when the handler
				// reacts. dismiss() does not fire the cancel listener, so only this -1 is sent.
				dismiss();
				handler.sendEmptyMessage(-1);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                dismiss();
				// Submit messages: 3 and 2 for the two conditional types, and 1 for every other
				// type, including odd-lot orders.
				if(3 == radioButtonType){
					handler.sendEmptyMessage(3);
				}else if(2 == radioButtonType) {
					handler.sendEmptyMessage(2);
				}else{
					//普通的直接下单
					handler.sendEmptyMessage(1);
				}
			}// end inner onClick();

		});// end SetOnClickListener();

		// Runs when the dialog is cancelled, for example by a touch outside it or by Back, and not
		// on dismiss(). The two buttons therefore report through their own messages.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.sendEmptyMessage(-1);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_foreign_order_confirm, null);
		setContentView(view);
		// The window size is set after the content view so that the width takes effect on the
		// inflated layout.
		getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		findViews();
		bindData();//自定义数据内容和格式
		setListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The null check keeps Back from failing when one of the short constructors built the
		// dialog. super still handles the key, so the dialog can then cancel as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (handler != null) {
				handler.sendEmptyMessage(-1);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	String getLifeTypeText(int lifeType){
		// Returns the validity label: 1 is valid for the day, 2 is valid until cancelled, and any
		// other value yields an empty string.
		String lifeTypeStr ="";
		//1：当日有效、2：撤单前有效
		if(1 == lifeType ){
			lifeTypeStr = "当日有效";
		}else if(2 == lifeType){
			lifeTypeStr = "撤单前有效";
		}
		return lifeTypeStr;
	}
}
