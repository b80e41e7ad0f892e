/*
 * Builds a share menu popup that appears at the bottom of the screen and reports which entry was
 * tapped. It sends the tapped view's resource id as an empty message to the caller's Handler. The
 * constructor inflates the layout and wires every listener at once, so show can be called right
 * after construction. A tap on any entry, cancel included, closes the popup first and then posts
 * its message.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;

/**
 * 分享弹出窗口 功能描述The share menu popup
 * 
 */
public class SharePopWindow {

	private Context context;

	public PopupWindow popupwindow;

	private Handler handler;
	
	public SharePopWindow(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		createDialog();
	}


	private void createDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout yourpicLayout = (RelativeLayout) inflater.inflate(
				R.layout.popwindow_share, null);
		
		// Any touch that reaches the inflated root closes the popup; returning false leaves the
		// event unconsumed.
		yourpicLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		LinearLayout weixinBtn = (LinearLayout) yourpicLayout.findViewById(R.id.weixinBtn);
		LinearLayout circleBtn = (LinearLayout) yourpicLayout.findViewById(R.id.circleBtn);
		LinearLayout qqBtn = (LinearLayout) yourpicLayout.findViewById(R.id.qqBtn);
		LinearLayout sinaBtn = (LinearLayout) yourpicLayout.findViewById(R.id.sinaBtn);
		LinearLayout smsBtn = (LinearLayout) yourpicLayout.findViewById(R.id.smsBtn);
		LinearLayout qzoneBtn = (LinearLayout) yourpicLayout.findViewById(R.id.qzoneBtn);
		LinearLayout tencentBtn = (LinearLayout) yourpicLayout.findViewById(R.id.tencentBtn);
		Button cancelShareBtn = (Button) yourpicLayout.findViewById(R.id.cancelShareBtn);
		
		weixinBtn.setOnClickListener(btnListener);
		circleBtn.setOnClickListener(btnListener);
		qqBtn.setOnClickListener(btnListener);
		sinaBtn.setOnClickListener(btnListener);
		smsBtn.setOnClickListener(btnListener);
		qzoneBtn.setOnClickListener(btnListener);
		tencentBtn.setOnClickListener(btnListener);
		cancelShareBtn.setOnClickListener(btnListener);
		
		 // Full screen width, content height. The empty BitmapDrawable background plus
		 // outside-touchable lets taps outside the popup close it, since PopupWindow relies on a
		 // background for outside-touch dismissal.
		 popupwindow = new PopupWindow(yourpicLayout, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		 popupwindow.setTouchable(true);
		 popupwindow.setOutsideTouchable(true);
		 popupwindow .setFocusable(true);
		 popupwindow .setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * One listener is shared by all eight entries, including cancel. The receiver tells them apart
	 * only by the resource id in msg.what, so cancel also produces a message.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
			// 以被点击按钮的id作为消息通知handler
			handler.sendEmptyMessage(v.getId());
		}
	};
	

	/**
	 * Checks both null and isShowing, so a second call after the popup has closed does nothing.
	 */
	public void dismiss() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
		}
	}
	
	/**
	 * Places the popup along the bottom edge with no x or y offset, using a new View built from
	 * the context as the anchor argument.
	 */
	public void show(){
		popupwindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
	}
}
