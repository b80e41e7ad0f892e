/*
 * A status panel for an account or order check that switches its icon, message and action button
 * among five numbered states, and also updates a title text view and a full image supplied by the
 * caller. updateState stores the state and fills the widgets; a button click reports that stored
 * state to the registered ButtonClickListener. The inner widgets are looked up in onFinishInflate,
 * so they exist only after the view has been inflated from a layout, and updateState and clicks
 * depend on that.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavan.library.R;

public class CheckStateView extends LinearLayout 
{
	private ImageView stateImage;
	private TextView stateText;
	private Button actionButton;
	/**
	 * Holds the last value passed to updateState; values outside 0 to 4 are stored but change no
	 * widget.
	 */
	public  int state;
	/**
	 * Public texts the caller fills before updateState: failureText is shown in state 2, and
	 * actionText is put on the button in states 0 and 4.
	 */
	public  String failureText;
	public  String actionText;
	private ButtonClickListener buttonClickListener;
	private Context context;
	
	String defaultText = "开通示例证券账户，融资畅玩日内交易";
	
	public CheckStateView(Context paramContext) 
	{
		super(paramContext);
		initView(paramContext);
	}
	private void initView(Context context){
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.check_state_quick_save_dt, this, true);
	}
	
//	0:立即开户 1:资金不足 2:委托失败 3:委托成功 4:设置交易密码
	public void updateState(int paramInt,TextView topInfoTxt,ImageView fullImg){
		state=paramInt;
		if(paramInt == 0){
			topInfoTxt.setText("立即开户");
			stateText.setText(defaultText);
			actionButton.setText(actionText);
			actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
			stateImage.setImageResource(R.drawable.rineibao_excalmatory);
			fullImg.setImageDrawable(null);
		}else if(1 == paramInt){
			topInfoTxt.setText("立即充值");
			stateText.setText("可用资金不足");
			actionButton.setText("立即入金");
			actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
			stateImage.setImageResource(R.drawable.market_buy_error);
			// Only state 1 puts an image in fullImg; every other handled state clears it.
			fullImg.setImageDrawable(getResources().getDrawable(R.drawable.stock_back));
		}else if(2 == paramInt){
			topInfoTxt.setText("委托失败");
			stateText.setText(failureText);
			actionButton.setText("重新下单");
			actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
			stateImage.setImageResource(R.drawable.market_buy_error);
			fullImg.setImageDrawable(null);
		}else if(3 == paramInt){
			topInfoTxt.setText("委托成功");
			stateText.setText("委托已提交");
			actionButton.setText("查看委托");
			actionButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
			stateImage.setImageResource(R.drawable.market_buy_right);
			fullImg.setImageDrawable(null);
		}else if(4 == paramInt){
			topInfoTxt.setText("设置交易密码");
			stateText.setText(defaultText);
			actionButton.setText(actionText);
			actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
			stateImage.setImageResource(R.drawable.rineibao_excalmatory);
			fullImg.setImageDrawable(null);
		}
	}
	
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		this.stateImage = ((ImageView)findViewById(R.id.stack_check_state_img));
		this.stateText = ((TextView)findViewById(R.id.checking_state));
		this.actionButton = ((Button)findViewById(R.id.btn));
		this.actionButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView)
			{
				// There is no null check, so setOnBtnClick must have been called before the button
				// can be clicked.
				buttonClickListener.onButtonClick(state);
			}
		});
	}
	
	public void setOnBtnClick(ButtonClickListener paramButtonClickListener){
		this.buttonClickListener = paramButtonClickListener;
	}
	
	public CheckStateView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		initView(paramContext);
	}
	public static abstract interface ButtonClickListener
	{
		public abstract void onButtonClick(int paramInt);
	}
}
