/*
 * Shows a confirmation dialog for a Hong Kong or US stock order and reports the user's choice
 * through a Handler. The long constructor stores every order field and the window width. onCreate
 * inflates the layout and calls findViews before bindData and setListeners, because both use the
 * views it looks up. bindData builds the title, quantity text, warnings and optional take-profit
 * and stop-loss rows from the stored flags, and later branches overwrite texts set by earlier
 * ones. The handler receives -1 on each cancel path shown and 1, 2 or 3 on submit, alongside
 * analytics events keyed on tradeType.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.umeng.analytics.MobclickAgent;
import com.talrevel.stock.tool.CommonUtils;

public class ForeignOrderConfirmDialog extends Dialog {

    private TextView dialogTitleText;
    private TextView directionText;
    private TextView stockNameText;
    private TextView stockPriceText;
    private TextView stockAmountText;/** 输入的数量 */
    private TextView costText;/** 会计金钱 */
    private TextView virtualTradeTipText;/** 模拟交易TIP */
    private TextView loanTipText;/** "融资交易" */
    private TextView loanText;/** 输入融资数量 */
    private TextView feeRateText;/** 费用费率 */
    private TextView oddWarningText;/** 零股交易警告提示 */
    private LinearLayout addOrderLayout;/**附加订单*/
    private LinearLayout stopEarnLayout;/**止盈*/
    private LinearLayout stopLossLayout;/**止损*/
    private TextView addOrderNameText;/**附加订单名称*/
    private TextView stopEarnPriceText;/**止盈价格*/
    private TextView stopEarnQtyText;/**止盈数量*/
    private TextView stopLossPriceText;/**止损价格*/
    private TextView stopLossQtyText;/**止损数量*/
    private TextView lifeTypeTitleText;/**生命周期名称*/
    private TextView lifeTypeValueText;/**生命周期值*/
    private TextView priceTitleText;/**价格名称*/
    private TextView prepostWarningText;/**盘前盘后或市价单提示警告*/
    
    
    /** 界面控件绑定 */
    private void findViews() {
        directionText = (TextView) findViewById(R.id.direction);
        stockNameText = (TextView) findViewById(R.id.stockName);
        stockPriceText = (TextView) findViewById(R.id.stockPrice);
        stockAmountText = (TextView) findViewById(R.id.stockAmount);
        costText = (TextView) findViewById(R.id.cost);
        virtualTradeTipText = (TextView) findViewById(R.id.virtualTradeTip);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        submitButton = (RelativeLayout) findViewById(R.id.submitBtn);
        dialogTitleText = (TextView) findViewById(R.id.dialogTitle);
        loanTipText = (TextView) findViewById(R.id.loanTip);
        loanText = (TextView) findViewById(R.id.loan);
        feeRateText = (TextView) findViewById(R.id.feeRate);
        oddWarningText = (TextView) findViewById(R.id.oddwarning);
        addOrderLayout=(LinearLayout)findViewById(R.id.addOrderLlayout);
        stopEarnLayout=(LinearLayout)findViewById(R.id.stopEarnLlayout);
        stopLossLayout=(LinearLayout)findViewById(R.id.stopLossLlayout);
        addOrderNameText=(TextView)findViewById(R.id.addOrderNmae);
        stopEarnPriceText=(TextView)findViewById(R.id.stopEarnPriceTxt);
        stopEarnQtyText=(TextView)findViewById(R.id.stopEarnQtyTxt);
        stopLossPriceText=(TextView)findViewById(R.id.stopLossPriceTxt);
        stopLossQtyText=(TextView)findViewById(R.id.stopLossQtyTxt);
        lifeTypeTitleText=(TextView)findViewById(R.id.lifeTypeTitle);
        lifeTypeValueText=(TextView)findViewById(R.id.lifeTypeValueTxt);
        priceTitleText=(TextView)findViewById(R.id.priceTitle);
        prepostWarningText=(TextView)findViewById(R.id.prepostOrMktordWarning);
        
    }

    /** 绑定数据填充竖向弹出的确认信息 */
    private void bindData() {

        directionText.setText(direction);
        stockNameText.setText(stockName);
        stockPriceText.setText(price);
        String str = num;
        // orderType "3" marks an odd-lot order: the quantity gets a "(碎股)" suffix here and
        // oddWarning is shown further down.
        if ("3".equals(orderType)) {
        	 str =num+"(碎股)";
		}
       
        stockAmountText.setText(str);
        costText.setText(money);
        // tradeType 1 is simulated trading, with a fixed title and the tips text. tradeType 0 runs
        // the real-trading branch below. Any other value leaves only the base fields filled.
        if (tradeType == 1) {// 模拟交易类型
            virtualTradeTipText.setVisibility(View.VISIBLE);
            virtualTradeTipText.setText(tips);
            virtualTradeTipText.setTextColor(context.getResources().getColor(R.color.color_second_text));
            dialogTitleText.setText("港美股模拟盘-普通单确认");

        } else if (tradeType == 0) {
        	 // This title is a fallback. The loan, plain, short-sell and conditional branches
        	 // below may replace it, and the last one that runs wins.
        	 dialogTitleText.setText("港美股实盘-" + direction + "单确认");
             virtualTradeTipText.setTextColor(context.getResources().getColor(R.color.color_main_red));
            SpannableString title = new SpannableString("港美股实盘-" + direction + "单确认");
            SpannableString loanTitle = new SpannableString("港美股实盘-融资单确认");
            SpannableString shortTitle = new SpannableString("港美股实盘-" + direction + "单确认");
            // Index 6 skips the "港美股实盘-" prefix, and the end index drops the trailing "单确认", so
            // "融资" and the direction are colored.
            loanTitle.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_main_red)),
                    6,
                    loanTitle.length() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // title and shortTitle hold the same text, so title.length() - 3 is also the right end
            // inside shortTitle. For direction "卖出" the 11-character string gets its span from
            // index 6 up to, but not including, 8.
            shortTitle.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_main_red)),
                    6,
                    title.length() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With financing (loanFlag 1), the red "融资" title is used only when shortFlag is empty
            // or "0". For a buy, the direction label also gains "(融资)".
            if (loanFlag == 1) {
                if (CommonUtils.isEmpty(shortFlag) || "0".equals(shortFlag)) {
                	
                    dialogTitleText.setText(loanTitle);
				}
                if (bsType == 0) { // 买入单增加"（融资）"标记
                    directionText.setText(directionText.getText().toString() + "(融资)");
                    stockAmountText.setText(stockAmountText.getText().toString());
                    costText.setText(costText.getText().toString());

                }
                if (!CommonUtils.isEmpty(tips)) {
                    virtualTradeTipText.setVisibility(View.VISIBLE);
                    virtualTradeTipText.setText(tips);
                }
            }else {
            	 // Without financing the loan rows and the tip line are hidden. The buy or sell
            	 // warning branches at the end can make the tip visible again.
            	 dialogTitleText.setText(title);
            	 /**现货交易*/
            	 loanTipText.setVisibility(View.GONE);
            	 loanText.setVisibility(View.GONE);
            	 virtualTradeTipText.setVisibility(View.GONE);
            }
            
	         /**卖出单增加"（做空）"标记*/
	         if (1 == bsType && "1".equals(shortFlag)) {
	        	 dialogTitleText.setText(shortTitle);
	        	 /** 设置手续费费率及费用 */
	        	 if (!CommonUtils.isEmpty(feeRateTitle) && !CommonUtils.isEmpty(feeRateValue)) {
	        		 feeRateText.setText(feeRateTitle+"：" + feeRateValue);
	        		 feeRateText.setVisibility(View.VISIBLE);
	        	 }
	         }else{
	        	 /**做空提示信息*/
	        	 if (!CommonUtils.isEmpty(shortMessage)) {
	        		 oddWarningText.setText(shortMessage);
	        		 oddWarningText.setVisibility(View.VISIBLE);
	        	 }
	         }
	         /**附加订单止盈止损单触发条件提示*/
	         if ((("0".equals(orderType) || "1".equals(orderType)))&&(checkFullStopType != 0)) {
	        	 if (1 == checkFullStopType) {
	        		 addOrderLayout.setVisibility(View.VISIBLE);
					stopEarnLayout.setVisibility(View.VISIBLE);
					
				}else if(2 == checkFullStopType){
					addOrderLayout.setVisibility(View.VISIBLE);
					stopLossLayout.setVisibility(View.VISIBLE);
				}else if(3 == checkFullStopType){
					addOrderLayout.setVisibility(View.VISIBLE);
					stopEarnLayout.setVisibility(View.VISIBLE);
					stopLossLayout.setVisibility(View.VISIBLE);
				}
				addOrderNameText.setText("*附加订单 ("+getLifeTypeName(lifeType)+")");
				stopEarnPriceText.setText("止盈价： "+stopEarnPrice);
				stopEarnQtyText.setText("止盈数量： "+stopEarnQty);
				stopLossPriceText.setText("止损价： "+stopLossPrice);
				stopLossQtyText.setText("止损数量： "+stopLossQty);
			}else if (("2".equals(orderType))||(readOrUpdateConditions)) {
				lifeTypeTitleText.setVisibility(View.VISIBLE);
				lifeTypeValueText.setVisibility(View.VISIBLE);
				priceTitleText.setText("触发价格:");
				lifeTypeValueText.setText(getLifeTypeName(lifeType));
				dialogTitleText.setText("港美股实盘-条件单确认");
			}
	         /**盘前盘后或市价单提示警告*/
	         if ("0".equals(orderType) && !CommonUtils.isEmpty(prepostWarning)) {
	        	 prepostWarningText.setVisibility(View.VISIBLE);
	        	 prepostWarningText.setText(prepostWarning);
	         }else if ("1".equals(orderType) && !CommonUtils.isEmpty(mktOrdWarning)) {
	        	 prepostWarningText.setVisibility(View.VISIBLE);
	        	 prepostWarningText.setText(mktOrdWarning);
	         }
	         /**零股交易提示信息*/
	         if ("3".equals(orderType)) {
	        	 // For odd lots, oddWarning replaces any shortMessage written into the same view
	        	 // above.
	        	 if (!CommonUtils.isEmpty(oddWarning)) {
		        		oddWarningText.setVisibility(View.VISIBLE);
		        		oddWarningText.setText(oddWarning);
					}
			}
	         // These warnings run last in the real-trading branch, so they overwrite tips in
	         // virtualTradeTipText. A financed buy with shortFlag "0" shows loanWarning. A buy
	         // with shortFlag "1" (closing a short) shows shortBuyWarning. A sell with shortFlag
	         // "1" shows shortWarning.
	         if (bsType == 0) {//买入单提示信息
	        	 
	        	 if ("0".equals(shortFlag)) {
	        		 /**融资交易*/
	        		 if (loanFlag == 1) {
	        			 if (!CommonUtils.isEmpty(loanWarning)) {
		 		        	 virtualTradeTipText.setVisibility(View.VISIBLE);
		 		        	 virtualTradeTipText.setText(loanWarning);
		 		         }
					}
				}else if ("1".equals(shortFlag)) {
					/**平仓*/
					if (CommonUtils.isEmpty(shortBuyWarning)) {
		 	             
					}else {
						virtualTradeTipText.setVisibility(View.VISIBLE);
						virtualTradeTipText.setText(shortBuyWarning);
					}
					
				}
			}else if ((1 == (bsType))){
				
				if ("0".equals(shortFlag)) {
	            	 
				}else {
					if("1".equals(shortFlag)){
						if(CommonUtils.isEmpty(shortWarning)){
						}else{
							 virtualTradeTipText.setVisibility(View.VISIBLE);
				             virtualTradeTipText.setText(shortWarning);
						}
					}
				}
			}
        }
        if (!CommonUtils.isEmpty(stockName)) {
        	
        	// Names of 20 or more characters drop from 15sp to 11sp; a null or empty name keeps
        	// the layout's size.
        	if (stockName.length()>=20) {
				stockNameText.setTextSize(11);
			}else {
				 stockNameText.setTextSize(15);
			}
		}
    }

    private RelativeLayout cancelButton;
    private RelativeLayout submitButton;

    /** 设置监听 */
    private void setListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the OnCancelListener, so the cancel result -1 is sent
                // here explicitly.
                dismiss();
                handler.sendEmptyMessage(-1);
                // tradeType 0 logs the real-trade event; every other value, including simulated 1,
                // logs the simulated-trade event.
                if (tradeType == 0) {
                    MobclickAgent.onEvent(context, "tradepage_ordercancel");
                } else {
                   MobclickAgent.onEvent(context, "simulatetradepage_ordercancel");
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The submit code is 3 when viewing or changing trigger conditions, 2 for a
                // conditional order (orderType "2") and 1 otherwise.
                if (readOrUpdateConditions) {
                	handler.sendEmptyMessage(3); 
				}else {
					if ("2".equals(orderType)) {
						handler.sendEmptyMessage(2);
					}else {
						handler.sendEmptyMessage(1);
					}
				}
               
                if (tradeType == 0) {
                	MobclickAgent.onEvent(context, "tradepage_orderconfirm");
                } else {
                	MobclickAgent.onEvent(context, "simulatetradepage_orderconfirm");
                }

            }
        });
        // This runs when the dialog is cancelled rather than dismissed, for example by the back
        // key, which the buttons do not cover.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {   
                handler.sendEmptyMessage(-1);
            }
        });

    }

    // 上下文对象
    private Context context;
    private Handler handler;

    /** 买卖方向 */
    private String direction;
    /** 股票名称 */
    private String stockName;
    /** 股票价格 */
    private String price;
    /** 股票数量 */
    private String num;
    /** 总金额 */
    private String money;
    /** 买卖类型。0代表实盘，1代表模拟 */
    private int tradeType;
    private String tips;
    
    private int loanFlag; /**融资标志0：普通单；1：是 */
    
    private int bsType; /**买卖标志	0买入,1卖出*/
    
    private String shortMessage; /**做空提示信息*/
    
    private String feeRateTitle;/**费用费率名称*/
    
    private String feeRateValue;/**费率*/
    
    private String orderType;/**单据类型*/
    
    private String shortFlag;/** 做空标志 */
    
    private String stopEarnPrice;/**止盈价*/
    
    private String stopEarnQty;/**止盈数量*/
    
    private String stopLossPrice;/**止损价*/
    
    private String stopLossQty;/**止损数量*/
    
    private int checkFullStopType;/**附加订单情况*/
    
    private int lifeType;/**生命周期*/
    
    /**手工输入的金额*/  
    private String loanMoney;
    
    private String loanWarning;/**融资提示信息*/
    
    private String prepostWarning;/**盘前，盘后及撮合提示信息*/
    
    private String mktOrdWarning;/**市价单提示信息*/
    
    private String oddWarning;/**碎股提示信息*/
    
    private String shortBuyWarning;/**买入平仓提示信息*/
    
    private String shortWarning;/**卖出做空提示信息*/
    
    private int dialogWidth;/** 确认窗宽度适配*/
    
    private boolean readOrUpdateConditions=false;/**查看或修改触发条件*/
    

    public ForeignOrderConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ForeignOrderConfirmDialog(Context context, boolean flag, OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
    }

    public ForeignOrderConfirmDialog(Context context, int defStyle) {
        super(context, defStyle);
        this.context = context;
    }

    /**
     * Only this constructor supplies the handler and the order fields that onCreate and the
     * listeners read.
     */
    public ForeignOrderConfirmDialog(Context mContext,Handler handler,String direction,String stockName,String price,String num,String money,int tradeType,String tips,int loanFlag,String loanMoney,String shortFlag,String shortMessage,String feeRateTitle,String feeRateValue,String orderType
    		,int checkFullStopType,String stopEarnPrice,String stopEarnQty,String stopLossPrice,String stopLossQty,int lifeType,
    		int bsType,String prepostWarning,String mktOrdWarning,String oddWarning,String loanWarning,String shortBuyWarning,String shortWarning,boolean readOrUpdateConditions) {
        super(mContext, R.style.dialog);

        this.context = mContext;
        this.handler = handler;
        this.direction = direction;
        this.stockName = stockName;
        this.price = price;
        this.num = num;
        this.money = money;
        this.tradeType = tradeType;
        this.tips = tips;
        this.loanFlag = loanFlag;
        this.loanMoney = loanMoney;
        this.shortFlag = shortFlag;
        this.shortMessage = shortMessage;
        this.feeRateTitle=feeRateTitle;
        this.feeRateValue=feeRateValue;
        this.orderType=orderType;
        this.checkFullStopType = checkFullStopType;
        this.stopEarnPrice = stopEarnPrice;
        this.stopEarnQty = stopEarnQty;
        this.stopLossPrice = stopLossPrice;
        this.stopLossQty = stopLossQty;
        this.lifeType = lifeType;
        this.bsType = bsType;
        this.prepostWarning = prepostWarning;
        this.mktOrdWarning = mktOrdWarning;
        this.oddWarning = oddWarning;
        this.loanWarning = loanWarning;
        this.shortBuyWarning = shortBuyWarning;
        this.shortWarning = shortWarning;
        this.readOrUpdateConditions=readOrUpdateConditions;
        
        // The window is 85% of the screen width, for example 918 px on a 1080 px screen. onCreate
        // applies it after the content is set.
        dialogWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85);
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_foreign_order_confirm, null));
        getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
        findViews();
        bindData();
        setListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as -1 before the default key handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (handler != null)
                handler.sendEmptyMessage(-1);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Maps the lifetime code to its label: 1 means valid for the day and 2 valid for 30 days. Any
     * other code gives an empty string, which leaves the add-order title as "*附加订单 ()".
     */
    String getLifeTypeName(int lifeType) {
    	if (1==lifeType) {
    		return "当日有效";
    	}else if (2==lifeType) {
    		return "30日有效";
    	}else{
    		return "";
    	}
    }
}
